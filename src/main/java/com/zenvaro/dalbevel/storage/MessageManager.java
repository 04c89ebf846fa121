/*
 * Each call reads and parses the user's whole list from DefaultKv, so nothing is cached between
 * calls; markAllRead writes the full list back under the same key.
 */
package com.zenvaro.dalbevel.storage;

import com.dalbevel.utils.DefaultKv;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages pushed to each user, newest first, kept as JSON in DefaultKv ("messages_<userId>").
 * readState 1 marks a read message.
 */
public class MessageManager {
    private static MessageManager instance;
    private final Gson gson = new Gson();

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /** Page pageNum (from 1) of the user's messages, pageSize to a page. */
    public List<MessageBean> getMessages(int userId, int pageNum, int pageSize) {
        List<MessageBean> all = load(userId);
        // pageNum must be at least 1: e.g. page 3 with pageSize 10 over 25 messages gives from 20,
        // to 25, five items; a page past the end gives an empty list, while pageNum 0 makes from
        // negative and subList throws.
        int from = Math.min((pageNum - 1) * pageSize, all.size());
        int to = Math.min(from + pageSize, all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    public void markAllRead(int userId) {
        List<MessageBean> all = load(userId);
        for (MessageBean message : all) {
            message.readState = 1;
        }
        // Written back in the loaded order, so newest-first is kept.
        DefaultKv.INSTANCE.putString(key(userId), gson.toJson(all));
    }

    private List<MessageBean> load(int userId) {
        String json = DefaultKv.INSTANCE.getString(key(userId), null);
        List<MessageBean> messages = json == null ? null
                : gson.<List<MessageBean>>fromJson(json, new TypeToken<List<MessageBean>>() {
                }.getType());
        // Gson yields null for stored "null", so both that and a missing key read as an empty
        // list.
        return messages != null ? messages : new ArrayList<MessageBean>();
    }

    private static String key(int userId) {
        return "messages_" + userId;
    }
}
