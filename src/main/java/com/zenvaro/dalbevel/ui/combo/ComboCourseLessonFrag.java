/*
 * Shows the lessons of a package course inside its host activity, and lets the user add the course
 * to the cart or buy it. onCreateView reads a SalesCourse from the activity's intent and binds
 * widgets, most of which live in the activity's layout rather than this fragment's. It then loads
 * a cover bitmap and requests the package detail. A successful response fills the adapter, builds
 * one tab per subject and sends a local broadcast with the package details. Picking a subject
 * filters the lessons by classify id and rewrites the price labels and salebean's id and discount
 * price, and the cart and purchase buttons then send those values. handleFail shows either an
 * error view with retry or a toast, and onDestroy cancels both pending request handles.
 */
package com.zenvaro.dalbevel.ui.combo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.ComboCourseAdapter;
import com.zenvaro.dalbevel.bean.ComboCourse;
import com.zenvaro.dalbevel.bean.ComboSubject;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.http.HttpClient;
import com.zenvaro.dalbevel.http.request.RequestHandle;
import com.zenvaro.dalbevel.http.request.RequestParams;
import com.zenvaro.dalbevel.http.request.HttpResponse;
import com.zenvaro.dalbevel.http.exception.HttpError;
import com.zenvaro.dalbevel.http.request.callback.ResponseCallback;
import com.zenvaro.dalbevel.http.request.client.HttpRequest.HttpMethod;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.CourseDetailActivity;
import com.zenvaro.dalbevel.ui.purchase.PurchaseCourseActivity;
import com.zenvaro.dalbevel.util.DateUtil2;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComboCourseLessonFrag extends BaseFragment {

    /**
     * Action of the local broadcast sent by handleSuccess, carrying the subject list, teacher
     * name, description, name and close time; a receiver must register this exact string to get
     * them.
     */
    public static final String TC_BROADCAST_ACTION = "com.zenvaro.dalbevel.ui.taocan.TcCourseLessonFrag";
    private ImageView course_bg;
    private ImageView loadingImageView;

    private View mainLayout;
    private FrameLayout frameBox;
    private View loadBox;
    private AnimationDrawable animationDrawable;
    private XListView list;
    private ComboCourseAdapter adapter;
    /**
     * Handles of the package detail request and the cart request, kept so onDestroy can cancel
     * them.
     */
    private RequestHandle<String> httpHandler, cartHandler;
    private View purchase;
    /**
     * Course taken from the host intent; initfootViewAddList overwrites its id and discount price
     * for the chosen subject, so the cart and purchase buttons send the current selection.
     */
    private SalesCourse salebean;
    private View view;
    public  RelativeLayout playlayout;
    public TextView discountPrice;
    public TextView suject;
    public TextView sujectPrice;
    public TextView addCart,lessonSelected;

    /**
     * One tab per subject, built only when there is more than one subject; each tab's click
     * handler walks this list to move the selection.
     */
    public List<TextView> textViewList;

    //套餐课程
    public List<ComboSubject> tcSubjectList;
    /**
     * Full lesson list from the last successful load; tab filtering builds new lists from it and
     * never replaces it.
     */
    public List<ComboCourse> salesCourseList;
    public Animation animation;
    /**
     * Package id from the response's extend object, joined after the subject id into salebean's
     * id, e.g. subject 7 and package "abc" give "7:abc".
     */
    private String courseId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the lesson list is looked up in this view; initView finds every other widget
        // through the activity.
        view = inflater.inflate(R.layout.combo_course_lesson_frag, null);
        // initView reads this bean's name and loadData its id without a null check, so the host
        // intent must carry this extra.
        salebean = (SalesCourse) getActivity().getIntent().getSerializableExtra("SalesCourse");
        // initView must run first: initData attaches the adapter to the list and starts loadData,
        // which uses the bound views.
        initView();
        initData();
        return view;
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        course_bg=(ImageView) getActivity().findViewById(R.id.course_bg);
        playlayout=(RelativeLayout) getActivity().findViewById(R.id.play_layout);
        discountPrice = (TextView) getActivity().findViewById(R.id.corse_discountPrice);
        suject = (TextView) getActivity().findViewById(R.id.suject);
        sujectPrice = (TextView) getActivity().findViewById(R.id.suject_price);
        list = (XListView) view.findViewById(R.id.lesson_list);
        loadingImageView = (ImageView) getActivity().findViewById(R.id.loading_image);
        // The loading image's background must be an AnimationDrawable for this cast; it is started
        // and stopped around each load.
        animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
        loadBox = getActivity().findViewById(R.id.loading_box);
        frameBox = (FrameLayout) getActivity().findViewById(R.id.frame_box);
        purchase =  getActivity().findViewById(R.id.purchase);
        mainLayout = getActivity().findViewById(R.id.main_layout);
        addCart = (TextView) getActivity().findViewById(R.id.add_shopping_cart);

        addCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addShoppingCart();
            }
        });

        purchase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                youMengTongJiOnEvent(getActivity(), "ComboCourseDetailActivity_purchase");
                // The purchase screen gets a one-element list with the current bean, its discount
                // price as the total, and mode 1.
                Intent intent = new Intent(getActivity(), PurchaseCourseActivity.class);
                Bundle bundle = new Bundle();
                List<SalesCourse> saleBeanList = new ArrayList<>();
                saleBeanList.add(salebean);
                bundle.putSerializable("SalesCourseList", (Serializable) saleBeanList);
                intent.putExtra("totalPrice", String.valueOf(salebean.getDiscountPrice()));
                intent.putExtra("mode", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        lessonSelected = (TextView) getActivity().findViewById(R.id.lesson_selected);
        lessonSelected.setVisibility(View.VISIBLE);
        //设置标题
        lessonSelected.setText(salebean.getName());
        // Pull-to-refresh and load-more stay off; the lessons arrive in one request.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);
        list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the subject header is present, clicks on it report a negative id and are
                // ignored; for lesson rows the id is used as the adapter index, which needs the
                // adapter's item id to equal its position.
                if (id < 0) {
                    return;
                }
                ComboCourse groupBean = (ComboCourse) adapter.getItem((int) id);
                // Only lessons with publish code 1 open a detail screen; any other code shows a
                // toast instead.
                if (groupBean.getPublishCode() != 1) {
                    ToastUtil.showText(getActivity(), "暂未提供课程介绍,详情咨询4000000000");
                } else {
                    Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                    // CourseDetailActivity reads a SalesCourse extra, so one is built from the
                    // lesson's price, id, struct type, name, sale flag and cover.
                    SalesCourse salesCourseGroupBean = new SalesCourse();
                    salesCourseGroupBean.setPrice(groupBean.getPrice());
                    salesCourseGroupBean.setId(groupBean.getId());
                    salesCourseGroupBean.setStructType(groupBean.getStructType());
                    salesCourseGroupBean.setName(groupBean.getName());
                    salesCourseGroupBean.setIsForSale(groupBean.getIsForSale());
                    salesCourseGroupBean.setCoverImage(groupBean.getCoverImage());
                    intent.putExtra("SalesCourse", salesCourseGroupBean);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 添加到购物车
     */
    private void addShoppingCart() {
        // With no bean nothing is sent and no feedback is shown.
        if (salebean != null) {
            HttpClient httpClient = HttpClient.getInstance();
            httpClient.configTimeout(10000);
            RequestParams requestParams = new RequestParams();
            // CID is salebean's current id, which after a subject is chosen has the form
            // "subjectId:packageId".
            requestParams.addBodyParameter("CID", salebean.getId());
            requestParams.addQueryStringParameter("REQUESTTYPE", "UR_AddGoodsToBuyCart");
            cartHandler = httpClient.send(HttpMethod.POST, "https://service.lessons.example/cgi-bin/phone/", requestParams, new ResponseCallback<String>() {
                @Override
                public void onSuccess(HttpResponse<String> responseInfo) {
                    try {
                        JSONObject dataObject = new JSONObject(responseInfo.result);
                        // On success the cart screen is told to refresh, the stored cart count
                        // goes up by one (3 becomes 4), and the cart tips badge is shown.
                        if (dataObject.getBoolean("success")) {
                            //发送广播
                            Intent intent = new Intent();
                            intent.setAction("ShoppingTrolleyActivity_needRefresh");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            //修改购物车数量
                            int cartQuantity = UserManager.getInstance().getUser().getCartQuantity()+1;
                            UserManager.getInstance().setCartQuantity(cartQuantity);
                            getActivity().findViewById(R.id.shopping_tips).setVisibility(View.VISIBLE);
                            ToastUtil.showAddCartSuccess(getActivity());
                        } else {
                            // The server's failDesc is shown when present, otherwise a generic
                            // failure text.
                            if (dataObject.has("failDesc")) {
                                String failDesc = dataObject.getString("failDesc");
                                ToastUtil.showText(getActivity(), failDesc);
                            } else {
                                ToastUtil.showText(getActivity(), "添加购物车失败");
                            }
                        }
                    } catch (JSONException e) {
                        ToastUtil.showTextRes(getActivity(), R.string.gson_json_error);
                    }
                }

                @Override
                public void onFailure(HttpError e, String message) {
                    // A cart failure passes data type 2, which takes the toast branch of
                    // handleFail rather than the error-view branch.
                    handleFail(getString(R.string.server_net_error), 2, 1);
                }
            });
        }
    }

    /**
     * 加载数据
     *
     */
    protected void loadData(final int loadType) {
        // Without a connection, list and spinner states are ended, both the loading box and main
        // layout are hidden, and the error view is shown with type 1; its retry calls loadData(0)
        // again.
        if (!hasInternetConnected()) {
            list.stopRefresh();
            list.stopLoadMore();
            animationDrawable.stop();
            loadBox.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            errorShow(null, 1);
            return;
        }

        // Load type 0 hides the content and shows the spinner; in handleFail, types 0 and 1 lead
        // to the error view and higher types to a toast.
        if (loadType == 0) {
            mainLayout.setVisibility(View.GONE);
            loadBox.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }

        HttpClient httpClient = HttpClient.getInstance();
        httpClient.configTimeout(10000);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("CID", salebean.getId());
        requestParams.addQueryStringParameter("REQUESTTYPE", "UR_GetPackageCourseDetail");
        // Only the most recent load request is kept in httpHandler, so onDestroy cancels only that one.
        httpHandler = httpClient.send(HttpMethod.GET, "https://service.lessons.example/cgi-bin/phone/", requestParams, new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String> responseInfo) {
                // The main layout becomes visible for any response, before the token check.
                mainLayout.setVisibility(View.VISIBLE);

                // When validateToken rejects the body, nothing else in this callback runs.
                if (!validateToken(responseInfo.result)) {
                    return;
                }
                //解析json数据
                handleSuccess(responseInfo.result,  loadType);

                list.setPullRefreshEnable(false);
            }


            @Override
            public void onFailure(HttpError e, String message) {
                handleFail(getString(R.string.server_net_error), loadType, 1);
            }
        });
    }



    /**
     * The second argument given to setData is true for load types 0 and 1 and false for higher
     * types.
     */
    public void handleSuccess(String info, int loadType) {

        Gson gson = new Gson();
        TypeToken<List<ComboCourse>> salesType = new TypeToken<List<ComboCourse>>() {};
        TypeToken<List<ComboSubject>> tcSubjectType = new TypeToken<List<ComboSubject>>() {};
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getBoolean("success")) {
                // Starts the animation loaded in initData on the loading box; setFillAfter keeps
                // its end state.
                loadBox.startAnimation(animation);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Missing data, extend or packageList keys throw JSONException, which the catch
                // below turns into the load_error message.
                salesCourseList = gson.fromJson(jsonArray.toString(), salesType.getType());
                JSONObject extend = jsonObject.getJSONObject("extend");
                tcSubjectList = gson.fromJson(extend.getJSONArray("packageList").toString(), tcSubjectType.getType());

                // An empty lesson list clears the adapter and reports empty_list with error type
                // 2; the subject tabs, cover and broadcast are skipped.
                if (salesCourseList != null && salesCourseList.size() == 0) {
                    adapter.setData(salesCourseList, loadType < 2);
                    handleFail(getString(R.string.empty_list), loadType, 2);
                    return;
                }
                // courseId is read only when lessons exist, before any tab can use it.
                courseId = extend.getString("id");
                //listView的数据
                adapter.setData(salesCourseList, loadType < 2);
                // initHeaderView selects the first subject, which filters the lessons and sets the
                // prices.
                initHeaderView(tcSubjectList);
                //设置封面
                loadingImg(course_bg, extend.getString("coverImage"), 0);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                List<ComboSubject> subjectList = tcSubjectList;
                bundle.putSerializable("tcSubjectList", (Serializable) subjectList);
                intent.putExtra("teacherName", extend.getString("teacherName"));
                intent.putExtra("description", extend.getString("description"));
                intent.putExtra("saleBeanName", extend.getString("name"));
                intent.putExtra("closeTime", extend.getString("closeTime"));
                intent.putExtras(bundle);
                intent.setAction(TC_BROADCAST_ACTION);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } else {
                String errorMsg = jsonObject.getString("failDesc");
                // On a server failure the adapter is cleared and failDesc shown; if failDesc is
                // absent, getString throws and the catch shows load_error.
                adapter.setData(null, loadType < 2);
                handleFail(errorMsg, loadType, 0);
            }
        } catch (Exception e) {
            // Catches any exception from parsing or view updates above, after which the error view
            // or toast replaces the content.
            handleFail(getString(R.string.load_error), loadType, 0);
        }
    }

    /**
     * 根据结构化信息添加list
     */
    public void initfootViewAddList(ComboSubject tcSubject) {
        // Keeps each lesson whose classify ids contain the subject's classifyId; a lesson listing
        // that id twice is added twice.
        if (tcSubject != null && salesCourseList != null && salesCourseList.size() != 0) {
            List<ComboCourse> temp = new ArrayList<>();
            for (int i = 0; i < salesCourseList.size(); i++) {
                ComboCourse lesson = salesCourseList.get(i);
                int[] classifyid = lesson.getClassifyIds();
                for (int j = 0; j < classifyid.length; j++) {
                    if (tcSubject.getClassifyId() == classifyid[j]) {
                        temp.add(lesson);
                    }
                }
            }
            // When no lesson matches, the adapter keeps its previous rows, but the prices and bean
            // below are still updated.
            if (temp.size() > 0) {
                adapter.setData(temp, true);
            }
            discountPrice.setText(getActivity().getString(R.string.price_style, tcSubject.getPrice()));

            // The bean stores the formatted price string, which the purchase button passes on as
            // totalPrice.
            salebean.setDiscountPrice(getActivity().getString(R.string.price_style,tcSubject.getPrice()));
            // The id is rebuilt from the subject each time, so switching tabs replaces it rather
            // than adding to it.
            salebean.setId(tcSubject.getId() + ":" + courseId);
            // The subject label opens a parenthesis and ends with a colon; the original price
            // follows in sujectPrice.
            suject.setText("( " + tcSubject.getSubject() + ":");
            sujectPrice.setText("\u00a5 " + tcSubject.getOriginalPrice());
            // Sets strike-through and anti-aliasing for the original price, replacing the paint's
            // other flags.
            sujectPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置原价格删除线
            sujectPrice.getPaint().setAntiAlias(true);//去掉锯齿
            // ORs strike-through onto the current flags, so the flags set above are kept.
            sujectPrice.getPaint().setFlags(sujectPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }

    }

    /**
     * 加载header 视图
     */
    public void initHeaderView(List<ComboSubject> tcSubject) {
        // With a null or empty subject list nothing is filtered and the loading box is not hidden
        // here.
        if (tcSubject != null && tcSubject.size() > 0) {
            int size = tcSubject.size();

            // A single subject gets no tab header but is still selected below.
            if (size != 1) {
                textViewList = new ArrayList<>();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View headView = inflater.inflate(R.layout.taocan_course_header, null);
                LinearLayout contain_ll = (LinearLayout) findView(headView, R.id.contain_ll);
                for (int i = 0; i < size; i++) {
                    final ComboSubject subject = tcSubject.get(i);
                    final TextView textView = new TextView(getActivity());
                    textView.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    if (i != 0) {
                        // A negative 1dp left margin makes each tab overlap the border of the one
                        // before it.
                        params.leftMargin = -dip2px(1);
                    }
                    textView.setText(subject.getSubject());
                    textView.setBackgroundResource(R.drawable.button_state_selcet2);
                    // The first tab starts selected, matching the initfootViewAddList call on
                    // subject 0 below.
                    textView.setSelected(i == 0 ? true : false);
                    textView.setTextColor(getActivity().getResources().getColor(i == 0 ? R.color.white : R.color.button_press));
                    textView.setTextSize(15);
                    // The view id holds the classify id; the click handler matches tabs by this
                    // id, so a tab sharing the clicked tab's id is not deselected.
                    textView.setId(subject.getClassifyId());
                    textView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (TextView temp : textViewList) {
                                if (temp.getId() == textView.getId()) {
                                    textView.setSelected(true);
                                    textView.setTextColor(getActivity().getResources().getColor(R.color.white));

                                } else {
                                    temp.setTextColor(getActivity().getResources().getColor(R.color.button_press));
                                    temp.setSelected(false);
                                }
                            }

                            initfootViewAddList(subject);

                        }
                    });
                    textViewList.add(textView);
                    contain_ll.addView(textView, params);
                }

                // The header sits above the lessons, which is why the item click listener skips
                // negative ids.
                list.addHeaderView(headView);
            }
            // Every load with subjects begins on the first subject.
            initfootViewAddList(tcSubject.get(0));
            loadBox.setVisibility(View.GONE);
        }
    }

    /**
     * 处理失败
     */
    public void handleFail(String errorMsg, int dataType, int errorType) {
        // errorType goes to showExceptionView: 0 for server or parse errors, 1 for network errors,
        // 2 for an empty list.
        animationDrawable.stop();
        loadBox.setVisibility(View.GONE);
        if (dataType == 0 || dataType == 1) {
            list.setPullLoadEnable(false);
            list.setPullRefreshEnable(false);
            errorShow(errorMsg, errorType);
        } else {
            showToast(errorMsg);
        }

        // Runs on both branches, ending any pull state and setting the refresh time.
        onStopLoad();
    }


    /**
     * 停止刷新和加载动作
     */
    private void onStopLoad() {
        list.stopRefresh();
        list.stopLoadMore();
        // The current time, formatted with the kk:mm:ss pattern, becomes the list's refresh time.
        list.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
    }


    /**
     * Left empty; loading goes through loadData instead.
     */
    @Override
    public void getDataFromServer() {

    }

    /**
     * 初始化数据
     *
     */
    @Override
    public void initData() {
        // The intent's cover image becomes the play layout's background; course_bg is filled
        // separately from the response's coverImage.
        Glide.with(getActivity()).asBitmap().load(salebean.getCoverImage()).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // asBitmap makes the loaded resource a Bitmap, so this cast holds.
                setBackground((Bitmap) resource, transition);
            }

            public void setBackground(final Bitmap background, Transition<? super Bitmap> transition) {
                playlayout.setBackgroundDrawable(new BitmapDrawable(background));
            }
        });

        // The animation must exist before loadData, because handleSuccess starts it on the loading
        // box.
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
        animation.setFillAfter(true);

        // The adapter is created and attached before loadData, since every result path calls
        // setData on it.
        adapter = new ComboCourseAdapter(getActivity());

        list.setAdapter(adapter);
        loadData(0);
    }


    /**
     * 显示错误界面
     */
    private void errorShow(String error, int errorType) {
        // Retry removes the error view, restarts the spinner and runs a full load with type 0.
        showExceptionView(frameBox, error, errorType, new ActivitySupport.RetryListener() {

            @Override
            public void onRetry() {
                removeErrorView(frameBox);
                animationDrawable.start();
                loadBox.setVisibility(View.VISIBLE);
                loadData(0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends an event key each time the fragment resumes.
        youMengTongJiOnEvent(getActivity(), "CourseLessonFrag_select");
    }

    @Override
    public void onDestroy() {
        // Both pending requests are cancelled and their handles cleared before the superclass
        // teardown.
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }
        if (cartHandler != null) {
            cartHandler.cancel();
            cartHandler = null;
        }
        super.onDestroy();
    }

}
