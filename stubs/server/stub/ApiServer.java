// Stand-in of the app's HTTP API (ConstUtils.HttpApi): a small in-memory server on loopback.
// Articles, banners, topic sorts, notifications, pages and the app version come from data.json;
// users, codes, tokens, topics, comments, votes, favourites, feedback and uploads live in memory.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    private static final int PAGE = 10;
    private static ApiServer sShared;

    private final HttpServer mServer;
    private final String mDataFile;
    private final String mUrl;
    private final Random mRandom = new Random();

    private JSONObject mData;
    private final Map<Integer, JSONObject> mArticles = new HashMap<>();
    private final Map<Integer, JSONObject> mUsers = new HashMap<>();
    private final Map<String, Integer> mTokens = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<Integer, JSONObject> mTopics = new HashMap<>();
    private final Map<Integer, JSONObject> mVotes = new HashMap<>();
    private final Map<Integer, JSONObject> mComments = new HashMap<>();
    // "A:12" / "T:5" -> ids of the users who keep it as a favourite
    private final Map<String, Set<Integer>> mFavorites = new HashMap<>();
    private final List<JSONObject> mFeedback = new ArrayList<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private int mNextId;

    private ApiServer(int port, String dataFile) throws IOException {
        mDataFile = dataFile;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        }));
        mServer.createContext("/", this::handle);
        reset();
        // started from a daemon thread so that its dispatcher thread is a daemon too
        Thread starter = new Thread(mServer::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized ApiServer shared() {
        if (sShared == null) {
            try {
                sShared = new ApiServer(0, System.getProperty("api.data", "stubs/server/data.json"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("api.host", sShared.url());
        }
        return sShared;
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("API stand-in serving at " + server.url());
        Thread.currentThread().join();
    }

    public String url() {
        return mUrl;
    }

    public synchronized String codeFor(String phone) {
        return mCodes.get(phone);
    }

    public synchronized void reset() {
        try {
            mData = JSON.parseObject(new String(Files.readAllBytes(Paths.get(mDataFile)), UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Stream.of(mArticles, mUsers, mTokens, mCodes, mTopics, mVotes, mComments, mFavorites, mFiles).forEach(Map::clear);
        mFeedback.clear();
        mNextId = 1000;
        for (JSONObject a : list("articles")) {
            JSONObject article = copy(a);
            article.put("createTime", time(a.get("createTime")));
            mArticles.put(a.getIntValue("id"), article);
        }
        for (JSONObject u : list("users")) {
            JSONObject user = newUser(null, null, u.getString("name"));
            user.putAll(u);
            mUsers.put(user.getIntValue("id"), user);
        }
        for (JSONObject t : list("topics")) {
            JSONObject topic = copy(t);
            topic.put("createTime", time(t.get("createTime")));
            topic.put("images", t.containsKey("images") ? t.getJSONArray("images") : new JSONArray());
            addVote(topic, t.getJSONArray("vote"));
            mTopics.put(t.getIntValue("id"), topic);
        }
        JSONObject images = mData.getJSONObject("images");
        for (String name : images.keySet()) {
            JSONArray spec = images.getJSONArray(name);
            mFiles.put(name, png(spec.getIntValue(0), spec.getIntValue(1), Color.decode(spec.getString(2))));
        }
        String apk = mData.getJSONObject("version").getString("url");
        mFiles.put(apk.substring(apk.lastIndexOf('/') + 1), ("Stand-in update package of version "
                + mData.getJSONObject("version").getString("version") + ": not an installable apk.\n").getBytes(UTF_8));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            // "//api/x/y/" is read as a URI with authority "api": put it back into the path
            String path = uri.getScheme() == null && uri.getAuthority() != null
                    ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath();
            path = path.replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Req q = new Req(ex);
            if (path.startsWith("/files/") || path.startsWith("/web/")) {
                boolean web = path.startsWith("/web/");
                byte[] body;
                synchronized (this) {
                    body = web ? page(path, q) : mFiles.get(path.substring("/files/".length()));
                }
                send(ex, body == null ? 404 : 200, web ? "text/html; charset=utf-8" : contentType(path),
                        body == null ? "Not Found".getBytes(UTF_8) : body);
                return;
            }
            JSONObject res;
            int status = 200;
            try {
                synchronized (this) {
                    res = obj("code", 0, "msg", "成功", "data", route(path, q));
                }
            } catch (Fail f) {
                status = f.mCode == 404 ? 404 : 200;
                res = obj("code", f.mCode, "msg", f.getMessage());
            } catch (NumberFormatException | JSONException e) {
                res = obj("code", 1, "msg", "参数错误");
            }
            send(ex, status, "application/json; charset=utf-8", JSON.toJSONString(res).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"code\":500,\"msg\":\"服务器错误\"}".getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            ex.getResponseBody().write(body);
        }
    }

    private Object route(String path, Req q) {
        switch (path) {
            case "/api/user/getCode": return getCode(q);
            case "/api/user/register": return register(q);
            case "/api/user/login": return login(q);
            case "/api/user/forgetPassword": return forgetPassword(q);
            case "/api/user/getUserDetail": return getUserDetail(q);
            case "/api/user/updateUser": return updateUser(q);
            case "/api/user/getUserTopicList": return getUserTopicList(q);
            case "/api/user/postUserFavorite": return postUserFavorite(q);
            case "/api/user/deleteUserFavorite": return deleteUserFavorite(q);
            case "/api/user/getUserFavoriteList": return getUserFavoriteList(q);
            case "/api/feedback/postFeedback": return postFeedback(q);
            case "/api/article/getArticleList": return getArticleList(q);
            case "/api/article/getArticleDetail": return getArticleDetail(q);
            case "/api/article/searchArticleByTitle": return searchArticleByTitle(q);
            case "/api/article/getArticleCommentList": return getCommentList(q, "A", "articleId");
            case "/api/article/postArticleComment": return postComment(q, "A", mArticles, "articleId", "文章不存在");
            case "/api/article/deleteArticleComment": return deleteComment(q, "A");
            case "/api/banner/getBannerList": return getBannerList();
            case "/api/topic/getTopicSortList": return list("sorts");
            case "/api/topic/getTopicList": return getTopicList(q);
            case "/api/topic/getTopicDetail": return getTopicDetail(q);
            case "/api/topic/postTopic": return postTopic(q);
            case "/api/topic/postVotesRecord": return postVotesRecord(q);
            case "/api/topic/getTopicCommentList": return getCommentList(q, "T", "topicId");
            case "/api/topic/postTopicComment": return postComment(q, "T", mTopics, "topicId", "话题不存在");
            case "/api/topic/deleteTopicComment": return deleteComment(q, "T");
            case "/api/message/getNotificationList": return getNotificationList(q);
            case "/api/message/appUpdate": return absolute(copy(mData.getJSONObject("version")), "url");
            default: throw new Fail(404, "接口不存在");
        }
    }

    // ---- users ----

    private Object getCode(Req q) {
        String phone = q.text("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    private void checkCode(String phone, Req q) {
        if (!q.text("code").equals(mCodes.get(phone))) {
            throw new Fail("验证码错误");
        }
        if (q.text("password").length() < 6) {
            throw new Fail("密码必须大于6位");
        }
        mCodes.remove(phone);
    }

    private Object register(Req q) {
        String phone = q.text("phone");
        if (userByPhone(phone) != null) {
            throw new Fail("该手机号已经注册");
        }
        checkCode(phone, q);
        String name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        JSONObject user = newUser(phone, q.text("password"), name);
        mUsers.put(user.getIntValue("id"), user);
        return null;
    }

    private Object login(Req q) {
        JSONObject user = userByPhone(q.text("phone"));
        if (user == null) {
            throw new Fail("该手机号还没有注册");
        }
        if (!q.text("password").equals(user.getString("password"))) {
            throw new Fail("密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user.getIntValue("id"));
        return userJson(user, token);
    }

    private Object forgetPassword(Req q) {
        String phone = q.text("phone");
        JSONObject user = userByPhone(phone);
        if (user == null) {
            throw new Fail("该手机号还没有注册");
        }
        checkCode(phone, q);
        user.put("password", q.text("password"));
        return null;
    }

    private Object getUserDetail(Req q) {
        String token = q.str("userToken");
        if (token != null && !mTokens.containsKey(token)) {
            throw new Fail("请先登录");
        }
        JSONObject user = mUsers.get(q.num("id"));
        if (user == null) {
            throw new Fail("用户不存在");
        }
        boolean own = token != null && mTokens.get(token) == user.getIntValue("id");
        return userJson(user, own ? token : null);
    }

    private Object updateUser(Req q) {
        JSONObject user = me(q);
        for (String key : new String[]{"name", "type", "email", "sex", "remark"}) {
            if (q.str(key) != null) {
                user.put(key, q.text(key));
            }
        }
        List<Upload> faces = q.files("faces");
        if (!faces.isEmpty()) {
            user.put("face", "/files/" + store(faces.get(faces.size() - 1)));
        }
        return userJson(user, q.str("userToken"));
    }

    private JSONObject newUser(String phone, String password, String name) {
        return obj("id", mNextId++, "phone", phone, "password", password, "name", name,
                "face", mData.getString("defaultFace"), "score", 0, "level", 0, "type", "", "sex", "", "email", "", "remark", "");
    }

    private JSONObject userByPhone(String phone) {
        return mUsers.values().stream().filter(u -> phone.equals(u.getString("phone"))).findFirst().orElse(null);
    }

    private JSONObject userJson(JSONObject user, String token) {
        int id = user.getIntValue("id");
        JSONObject o = pick(user, "id", "name", "face", "score", "level", "type", "sex", "email", "remark");
        absolute(o, "face");
        o.put("favoriteCount", mFavorites.values().stream().filter(s -> s.contains(id)).count());
        o.put("topicCount", mTopics.values().stream().filter(t -> t.getIntValue("userId") == id).count());
        if (token != null) {
            o.put("token", token);
        }
        return o;
    }

    // adds the name, face and level of the user who wrote a topic or comment
    private JSONObject author(JSONObject o, int userId) {
        JSONObject user = mUsers.get(userId);
        o.put("userName", user.getString("name"));
        o.put("userFace", abs(user.getString("face")));
        o.put("level", user.getIntValue("level"));
        return o;
    }

    private Integer viewer(Req q) {
        String token = q.str("userToken");
        return token == null ? null : mTokens.get(token);
    }

    private JSONObject me(Req q) {
        Integer id = viewer(q);
        if (id == null) {
            throw new Fail("请先登录");
        }
        return mUsers.get(id);
    }

    private Object postFeedback(Req q) {
        JSONObject user = me(q);
        if (q.text("content").trim().isEmpty()) {
            throw new Fail("反馈内容不能为空");
        }
        mFeedback.add(obj("userId", user.getIntValue("id"), "content", q.text("content"), "contact", q.text("contact"),
                "createTime", System.currentTimeMillis()));
        return null;
    }

    // ---- articles, banners, messages ----

    private JSONObject articleJson(JSONObject a, Integer viewer, boolean detail) {
        JSONObject o = detail
                ? pick(a, "id", "title", "summary", "content", "source", "thumb", "createTime", "hits")
                : pick(a, "id", "title", "thumb", "createTime", "hits");
        absolute(o, "thumb");
        o.put("commentCount", commentCount("A", a.getIntValue("id")));
        Set<Integer> fans = fans("A", a.getIntValue("id"));
        o.put("favoriteCount", fans.size());
        if (detail) {
            o.put("favorite", viewer != null && fans.contains(viewer));
        }
        return o;
    }

    private Object getArticleList(Req q) {
        if (q.str("userToken") != null && viewer(q) == null) {
            throw new Fail("请先登录");
        }
        return page(mArticles.values().stream(), q.num("endId")).map(a -> articleJson(a, null, false))
                .collect(Collectors.toList());
    }

    private Object getArticleDetail(Req q) {
        JSONObject a = mArticles.get(q.num("id"));
        if (a == null) {
            throw new Fail("文章不存在");
        }
        a.put("hits", a.getIntValue("hits") + 1);
        return articleJson(a, viewer(q), true);
    }

    private Object searchArticleByTitle(Req q) {
        String title = q.text("title").trim();
        if (title.isEmpty()) {
            throw new Fail("请输入关键字");
        }
        return newestFirst(mArticles.values().stream()).filter(a -> a.getString("title").contains(title))
                .map(a -> articleJson(a, null, false)).collect(Collectors.toList());
    }

    private Object getBannerList() {
        return list("banners").stream().map(b -> absolute(absolute(copy(b), "image"), "url"))
                .collect(Collectors.toList());
    }

    private Object getNotificationList(Req q) {
        return page(list("notifications").stream(), q.num("endId")).map(n -> {
            JSONObject o = copy(n);
            o.put("createTime", time(n.get("createTime")));
            return n.getIntValue("type") == 2 ? absolute(o, "data") : o;
        }).collect(Collectors.toList());
    }

    // ---- comments ----

    private long commentCount(String kind, int target) {
        return mComments.values().stream().filter(c -> kind.equals(c.getString("kind"))
                && c.getIntValue("target") == target).count();
    }

    private Object getCommentList(Req q, String kind, String key) {
        int target = q.num(key);
        return page(mComments.values().stream().filter(c -> kind.equals(c.getString("kind"))
                && c.getIntValue("target") == target), q.num("endId")).map(c -> {
            JSONObject o = pick(c, "id", "userId", "content", "createTime");
            return author(o, c.getIntValue("userId"));
        }).collect(Collectors.toList());
    }

    private Object postComment(Req q, String kind, Map<Integer, JSONObject> targets, String key, String missing) {
        JSONObject user = me(q);
        int target = q.num(key);
        if (!targets.containsKey(target)) {
            throw new Fail(missing);
        }
        if (q.text("content").trim().isEmpty()) {
            throw new Fail("评论内容不能为空");
        }
        JSONObject comment = obj("id", mNextId++, "kind", kind, "target", target, "userId", user.getIntValue("id"),
                "content", q.text("content"), "createTime", System.currentTimeMillis());
        mComments.put(comment.getIntValue("id"), comment);
        return null;
    }

    private Object deleteComment(Req q, String kind) {
        JSONObject user = me(q);
        JSONObject comment = mComments.get(q.num("id"));
        if (comment == null || !kind.equals(comment.getString("kind"))) {
            throw new Fail("评论不存在");
        }
        if (comment.getIntValue("userId") != user.getIntValue("id")) {
            throw new Fail("只能删除自己的评论");
        }
        mComments.remove(comment.getIntValue("id"));
        return null;
    }

    // ---- topics and votes ----

    private void addVote(JSONObject topic, JSONArray options) {
        List<String> texts = options == null ? Collections.emptyList() : options.stream()
                .map(String::valueOf).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        if (texts.size() < 2) {
            return;
        }
        JSONObject vote = obj("id", mNextId++, "optionList", new JSONArray(), "voters", new HashSet<Integer>());
        for (String text : texts) {
            vote.getJSONArray("optionList").add(obj("id", mNextId++, "text", text, "count", 0));
        }
        mVotes.put(vote.getIntValue("id"), vote);
        topic.put("votesId", vote.getIntValue("id"));
    }

    @SuppressWarnings("unchecked")
    private JSONObject topicJson(JSONObject t, Integer viewer, boolean detail) {
        int id = t.getIntValue("id");
        JSONObject o = author(pick(t, "id", "userId", "content", "createTime", "hits"), t.getIntValue("userId"));
        o.put("link", t.getString("link") == null ? "" : abs(t.getString("link")));
        o.put("imgPathList", t.getJSONArray("images").stream().map(p -> abs((String) p)).collect(Collectors.toList()));
        o.put("commentCount", commentCount("T", id));
        Set<Integer> fans = fans("T", id);
        o.put("favoriteCount", fans.size());
        JSONObject vote = mVotes.get(t.getIntValue("votesId"));
        if (vote != null) {
            JSONObject v = pick(vote, "id", "optionList");
            v.put("isVotes", viewer != null && ((Set<Integer>) vote.get("voters")).contains(viewer) ? 1 : 0);
            o.put("votes", v);
        }
        if (detail) {
            o.put("favorite", viewer != null && fans.contains(viewer));
        }
        return o;
    }

    private Object getTopicList(Req q) {
        int sort = q.num("sort");
        Integer viewer = viewer(q);
        Stream<JSONObject> topics;
        if (sort == 0) {
            // 热门: most viewed and commented first, paged by page number
            topics = mTopics.values().stream().sorted(Comparator.<JSONObject>comparingLong(t ->
                    t.getIntValue("hits") + commentCount("T", t.getIntValue("id")))
                    .thenComparingInt(t -> t.getIntValue("id")).reversed())
                    .skip((long) Math.max(0, q.num("endId")) * PAGE).limit(PAGE);
        } else {
            topics = page(mTopics.values().stream().filter(t -> t.getIntValue("sort") == sort), q.num("endId"));
        }
        return topics.map(t -> topicJson(t, viewer, false)).collect(Collectors.toList());
    }

    private Object getUserTopicList(Req q) {
        int id = me(q).getIntValue("id");
        return page(mTopics.values().stream().filter(t -> t.getIntValue("userId") == id), q.num("endId"))
                .map(t -> topicJson(t, id, false)).collect(Collectors.toList());
    }

    private Object getTopicDetail(Req q) {
        JSONObject t = mTopics.get(q.num("id"));
        if (t == null) {
            throw new Fail("话题不存在");
        }
        t.put("hits", t.getIntValue("hits") + 1);
        return topicJson(t, viewer(q), true);
    }

    private Object postTopic(Req q) {
        JSONObject user = me(q);
        int sort = q.num("sort");
        if (list("sorts").stream().noneMatch(s -> s.getIntValue("id") == sort)) {
            throw new Fail("话题分类不存在");
        }
        if (q.text("content").trim().isEmpty()) {
            throw new Fail("内容不能为空");
        }
        JSONObject topic = obj("id", mNextId++, "userId", user.getIntValue("id"), "sort", sort, "content", q.text("content"),
                "link", q.text("link"), "createTime", System.currentTimeMillis(), "hits", 0);
        JSONArray images = new JSONArray();
        for (Upload upload : q.files("images")) {
            images.add("/files/" + store(upload));
        }
        topic.put("images", images);
        if (!q.text("vote").isEmpty()) {
            addVote(topic, JSON.parseArray(q.text("vote")));
        }
        mTopics.put(topic.getIntValue("id"), topic);
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object postVotesRecord(Req q) {
        JSONObject user = me(q);
        JSONObject vote = mVotes.get(q.num("votesId"));
        if (vote == null) {
            throw new Fail("投票不存在");
        }
        int optionId = q.num("optionId");
        JSONObject option = vote.getJSONArray("optionList").stream().map(o -> (JSONObject) o)
                .filter(o -> o.getIntValue("id") == optionId).findFirst().orElseThrow(() -> new Fail("投票选项不存在"));
        if (!((Set<Integer>) vote.get("voters")).add(user.getIntValue("id"))) {
            throw new Fail("请勿重复投票");
        }
        option.put("count", option.getIntValue("count") + 1);
        return null;
    }

    // ---- favourites ----

    private Set<Integer> fans(String type, int id) {
        return mFavorites.getOrDefault(type + ":" + id, Collections.emptySet());
    }

    private String favoriteKey(Req q) {
        String type = q.text("type");
        int id = q.num("favoriteId");
        if (!("A".equals(type) && mArticles.containsKey(id) || "T".equals(type) && mTopics.containsKey(id))) {
            throw new Fail("收藏的内容不存在");
        }
        return type + ":" + id;
    }

    private Object postUserFavorite(Req q) {
        int id = me(q).getIntValue("id");
        if (!mFavorites.computeIfAbsent(favoriteKey(q), k -> new HashSet<>()).add(id)) {
            throw new Fail("您已经收藏过了");
        }
        return null;
    }

    private Object deleteUserFavorite(Req q) {
        int id = me(q).getIntValue("id");
        if (!mFavorites.getOrDefault(favoriteKey(q), Collections.emptySet()).remove(id)) {
            throw new Fail("您还没有收藏");
        }
        return null;
    }

    private Object getUserFavoriteList(Req q) {
        int id = me(q).getIntValue("id");
        String type = q.text("type");
        Map<Integer, JSONObject> items = "A".equals(type) ? mArticles : "T".equals(type) ? mTopics : null;
        if (items == null) {
            throw new Fail("收藏类型错误");
        }
        return page(items.values().stream().filter(x -> fans(type, x.getIntValue("id")).contains(id)), q.num("endId"))
                .map(x -> "A".equals(type) ? articleJson(x, id, false) : topicJson(x, id, false))
                .collect(Collectors.toList());
    }

    // ---- pages and files ----

    private byte[] page(String path, Req q) {
        // the share page of an article, or a page of data.json
        JSONObject a = path.equals("/web/share/preview.html") ? mArticles.get(q.num("articleId")) : null;
        JSONObject p = a != null ? obj("title", a.getString("title"), "body", a.getString("content"))
                : mData.getJSONObject("pages").getJSONObject(path);
        if (p == null) {
            return null;
        }
        String title = p.getString("title");
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body><h2>"
                + title + "</h2>\n" + p.getString("body").replace("src=\"/", "src=\"" + mUrl) + "\n</body></html>\n").getBytes(UTF_8);
    }

    private String store(Upload upload) {
        String name = upload.name().toLowerCase(Locale.ROOT);
        String ext = name.matches(".*\\.[a-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String file = "u" + (mNextId++) + ext;
        mFiles.put(file, upload.bytes());
        return file;
    }

    private static String contentType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static byte[] png(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    private List<JSONObject> list(String key) {
        JSONArray array = mData.getJSONArray(key);
        return array == null ? new ArrayList<>() : array.toJavaList(JSONObject.class);
    }

    private static Stream<JSONObject> newestFirst(Stream<JSONObject> items) {
        return items.sorted(Comparator.comparingInt((JSONObject x) -> x.getIntValue("id")).reversed());
    }

    // newest first, PAGE items with ids below endId (endId 0: the first page)
    private static Stream<JSONObject> page(Stream<JSONObject> items, int endId) {
        return newestFirst(items.filter(x -> endId <= 0 || x.getIntValue("id") < endId)).limit(PAGE);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject copy(JSONObject from) {
        return new JSONObject(new LinkedHashMap<>(from));
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String key : keys) {
            o.put(key, from.get(key));
        }
        return o;
    }

    private String abs(String url) {
        return url != null && url.startsWith("/") ? mUrl + url.substring(1) : url;
    }

    private JSONObject absolute(JSONObject o, String key) {
        o.put(key, abs(o.getString(key)));
        return o;
    }

    private static long time(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return LocalDateTime.parse(String.valueOf(value), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                .atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }

    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int mCode;

        Fail(String msg) {
            this(1, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            mCode = code;
        }
    }

    private record Upload(String name, byte[] bytes) {
    }

    // A request's parameters: query string, url-encoded form or multipart body.
    private static class Req {
        final Map<String, List<String>> mParams = new HashMap<>();
        final Map<String, List<Upload>> mFiles = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                String boundary = type.replaceFirst("(?i).*boundary=", "").replaceFirst(";.*", "").replace("\"", "");
                multipart(body, ("--" + boundary).getBytes(ISO_8859_1));
            } else if (body.length > 0) {
                form(new String(body, UTF_8));
            }
        }

        private void form(String form) {
            if (form == null) {
                return;
            }
            for (String pair : form.split("&")) {
                if (!pair.isEmpty()) {
                    int i = pair.indexOf('=');
                    String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8);
                    mParams.computeIfAbsent(key, k -> new ArrayList<>())
                            .add(i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
                }
            }
        }

        private void multipart(byte[] body, byte[] boundary) {
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int start = at + boundary.length;
                if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') {
                    return;
                }
                start += 2;
                int next = indexOf(body, boundary, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    return;
                }
                String head = new String(body, start, headEnd - start, UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attribute(head, "name");
                String filename = attribute(head, "filename");
                if (name != null && filename != null) {
                    mFiles.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(filename, content));
                } else if (name != null) {
                    mParams.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, UTF_8));
                }
                at = next;
            }
        }

        private static String attribute(String head, String key) {
            Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = from; i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (data[i + j] != part[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        String str(String key) {
            List<String> values = mParams.get(key);
            return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
        }

        String text(String key) {
            String value = str(key);
            return value == null ? "" : value;
        }

        int num(String key) {
            String value = text(key).trim();
            return value.isEmpty() ? 0 : Integer.parseInt(value);
        }

        List<Upload> files(String key) {
            return mFiles.getOrDefault(key, Collections.emptyList());
        }
    }
}
