/*
 * Stands in for the app servers' file hosts: the advert image, lesson videos (a video host from
 * getBaseUrl or VideoHostUtils' built-in ones, + the section's mobileUrl), handout archives
 * (client/tokendownload by textbook or course, client/codedownload for a share code) and the
 * update APK that the app downloads. Each is made here, small and real of its kind, from its
 * name, so the same name always gives the same bytes.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Downloads {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Downloads() {}

    /** The file a download path names, or null when the path is no download. */
    static String fileName(State st, String path, String rawQuery, String token) {
        if (path.startsWith("/files/")) return path.substring("/files/".length());
        if (path.startsWith("/ftp/")) return path.substring("/ftp/".length());
        if (!path.startsWith("/client/tokendownload") && !path.startsWith("/client/codedownload")) return null;
        java.util.Map<String, String> q = new java.util.HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String c = q.getOrDefault("c", "");
        if (path.startsWith("/client/codedownload")) return "handouts/share-" + q.getOrDefault("code", q.getOrDefault("a", "")) + ".zip";
        com.google.gson.JsonObject course = null;
        if ("11".equals(q.get("a"))) {
            // by textbook id: a level of some course
            for (com.google.gson.JsonElement e : st.arr("courses")) {
                for (com.google.gson.JsonElement l : e.getAsJsonObject().getAsJsonArray("_levels")) {
                    if (l.getAsJsonObject().get("textbookId").getAsString().equals(c)) course = e.getAsJsonObject();
                }
            }
        } else {
            course = st.find("courses", "salesCourseGuid", c);
        }
        // a course's handouts go to a signed-in user who may study it
        try {
            if (course == null || !st.entitled(st.userByToken(token != null ? token : q.get("token")), course)) return "missing";
        } catch (LessonServer.ApiError e) {
            return "missing";
        }
        return "handouts/" + ("11".equals(q.get("a")) ? "textbook-" : "") + c + ".zip";
    }

    /** The file's bytes, or null for a name of no known kind. */
    static byte[] get(State state, String name) {
        return CACHE.computeIfAbsent(name, n -> {
            try {
                if (n.endsWith(".jpg") || n.endsWith(".png")) return image(n.endsWith(".png") ? "png" : "jpg");
                if (n.endsWith(".mp4")) return video(n);
                if (n.endsWith(".zip")) return zip("handout.pdf", pdf(n));
                if (n.endsWith(".apk")) return zip("AndroidManifest.xml", ("<manifest package=\"com.zenvaro.dalbevel\"/> " + n).getBytes(StandardCharsets.UTF_8));
                if (n.endsWith(".pdf")) return pdf(n);
                return null;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static byte[] image(String format) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, (x * 16) << 16 | (y * 16) << 8 | 0x80);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** An ISO base-media header (ftyp box) followed by an empty mdat box naming the file. */
    private static byte[] video(String name) {
        byte[] label = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
        box(out, "free", label);
        box(out, "mdat", new byte[64]);
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] payload) {
        int size = 8 + payload.length;
        out.write(size >>> 24); out.write(size >>> 16); out.write(size >>> 8); out.write(size);
        out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(payload);
    }

    private static byte[] pdf(String title) {
        String body = "BT /F1 12 Tf 20 100 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 144] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + body.length() + " >>\nstream\n" + body + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] zip(String entry, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry(entry);
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(content);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
