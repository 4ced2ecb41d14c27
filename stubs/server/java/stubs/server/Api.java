/*
 * Stand-in for the app's backend (see BackendServer): the endpoints the app calls, each answered from the
 * Store with the envelope the app reads ({"ret":0,"msg":..} on service/knowledge/api hosts,
 * {"success":..,"message":..,"entity":..} on classroom.example), plus the HTML pages, pictures and files
 * the app loads by URL.
 */
package stubs.server;

import stubs.server.BackendServer.Part;
import stubs.server.BackendServer.Raw;
import stubs.server.BackendServer.Req;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubs.server.Store.num;
import static stubs.server.Store.text;

class Api {
    private static final String MEDIA = "http://media.example";
    /** Items a page of the lists the app pages with page or last_read_id. */
    private static final int PAGE = 3;
    private static final String[] USER_KEYS = {"id", "cymerio_user_id", "global_id", "tel_token", "nickname", "sex", "phone",
            "mobile_is_valid", "email_is_valid", "province", "city", "email", "job", "job_start_year", "signature", "birthday",
            "access_token", "vip_flag"};
    private static final String[] COURSE_KEYS = {"class_id", "class_name", "class_begin_at", "class_begin_date", "class_end_date",
            "class_remain_num", "class_type", "class_type_id", "soft_type_id", "class_area", "class_addr", "lecturer_id",
            "course_introduction", "remark", "coordinates"};
    private static final Set<String> IMAGES = Set.of("png", "jpg", "jpeg", "gif", "bmp", "webp");

    private final Store store;
    private final Random random = new Random();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /** When run by itself: print the SMS and captcha codes it "sends", as a phone would show them. */
    boolean verbose;

    Api(Store store) {
        this.store = store;
        // 1, 2: training courses, sign-up, my courses, lecturers, surveys
        on("/courses/get_courses_by_conditions", this::coursesByConditions);
        on("/courses/get_courses_by_month", r -> ok("courses", views(matching(r, false), null)));
        on("/courses/get_mobile_validate_number", r -> sendCode(p(r, "tel")));
        on("/courses/check_user_has_book", this::checkBook);
        on("/courses/check_book_order_valid", r -> bookingError(r, false));
        on("/courses/get_course_seat_infos", r -> ok("seats", seats(store.find("courses", "class_id", p(r, "class_id")), false)));
        on("/courses/get_course_used_seat_infos", r -> ok("seats", seats(store.find("courses", "class_id", p(r, "class_id")), true)));
        on("/courses/course_book_info_save", this::saveBooking);
        on("/courses/get_course_by_id", this::courseById);
        on("/courses/get_my_soon_course", r -> ok("courses", myApplies(r, false)));
        on("/courses/get_my_expired_course", this::expiredCourses);
        on("/courses/cancel_course_apply", this::cancelApply);
        on("/courses/check_course_apply", this::signInCourse);
        on("/informations/add_invite_pxclass", this::invite);
        on("/lecturer_informations/lecturer_information", this::lecturer);
        on("/lecture_evaluations/up_down", this::lecturerVote);
        on("/survey/get_train_survey", this::surveyPage);
        on("/survey/new", this::surveySave);
        // 3: users
        on("/users/login_sso", this::login);
        on("/users/register_user_info", this::register);
        on("/users/get_sso_register_captcha", this::registerCode);
        on("/users/get_sso_register_pic_captcha", this::picCaptcha);
        on("/users/bind_user_mobile", this::bindMobile);
        on("/users/update_user_info", this::updateUser);
        on("/users/upload_head_icon", this::uploadHead);
        on("/users/save_phone_push_set", this::pushSet);
        on("/users/recording_user_operate", r -> {
            store.insert("operations", "user_id", p(r, "user_id"), "operate_id", p(r, "operate_id"), "at", now());
            return ok();
        });
        on("/scores/complete", this::profileComplete);
        on("/scores/share", this::firstShare);
        on("/u/u/m_get_point", r -> {
            Map<String, Object> u = store.find("users", "cymerio_user_id", p(r, "id"));
            return m("Point", u == null ? 0 : num(u.get("points")));
        });
        // 4: circle
        on("/friends_list", this::friendList);
        on("/search_friend", this::searchFriend);
        on("/add_friend", this::addFriend);
        on("/accept_friend", this::acceptFriend);
        on("/delete_friend", this::deleteFriend);
        on("/friend_detail", this::friendDetail);
        on("/new_friends_list", this::newFriends);
        on("/upload_geo", r -> {
            Map<String, Object> u = store.user(p(r, "user_id"));
            return u != null && locate(u, p(r, "latitude"), p(r, "longitude")) ? ok() : err("位置上传失败");
        });
        on("/nearby_friends", this::nearbyPage);
        on("/nearby_friends_map", r -> ok("friends", nearby(store.user(p(r, "user_id")))));
        on("/rock_friends", this::rockFriends);
        on("/new_message", this::newMessage);
        on("/friends_messages", this::feed);
        on("/message_detail", this::messageDetail);
        on("/praise", this::praise);
        on("/create_comment", this::createComment);
        on("/delete_comment", this::deleteComment);
        on("/delete_message", this::deleteMessage);
        on("/red_dot", this::redDot);
        on("/unread_comments", this::unreadComments);
        on("/informations/by_user", this::personalInfos);
        on("/official_infos/all", this::officialInfos);
        on("/lianliankan/get_lianliankans", r -> ok("record", store.rows("lianliankan")));
        on("/private_letters/list", this::letterList);
        on("/private_letters/sub_list", this::letterSubList);
        on("/private_letters/send_letter", this::sendLetter);
        on("/home_service", r -> Raw.html("上门服务", "<p>预约工程师上门安装、培训与软件问题处理。</p>"));
        on("/slzd", r -> Raw.html("算量指导", "<p>提交工程算量问题，专家将尽快回复。</p>"));
        // 5: answers
        on("/mobile_search/get_category", r -> ok("result", store.rows("qa_categories")));
        on("/mobile_search/get_hot_keywords", r -> ok("result", store.settings.get("hot_keywords")));
        on("/mobile_search/search", this::search);
        on("/mobile_search/get_vote_info", this::voteInfo);
        on("/mobile_search/vote", this::vote);
        on("/mobile_search/get_question_detail", this::questionPage);
        on("/cc_ticket/assess", this::assess);
        // 6: service places
        on("/subsidiaries/get_subsidiaries", this::subsidiaries);
        // 7: locks and lock orders
        on("/my_product/check_lock_contacts", this::checkLockContacts);
        on("/my_product/get_mobile_validate_number", r -> sendCode(p(r, "tel")));
        on("/my_product/bundling_lock", this::bindLock);
        on("/my_product/get_bundling_lock_and_info", this::boundLocks);
        on("/my_product/get_lock_asset", this::lockAsset);
        on("/my_product/unbundling_lock", this::unbindLock);
        on("/my_product/bundling_order", this::bindOrder);
        on("/my_product/get_bundling_order", this::boundOrders);
        on("/my_product/get_order_asset", this::orderAsset);
        on("/my_product/update_order_lock_contact", this::orderLockContact);
        on("/my_product/get_order_delivery_questionary", this::questionnairePage);
        on("/my_product/save_order_delivery_questionary", this::questionnaireSave);
        // 8: network courses and payments
        on("/webapp/getRecomendCourse", r -> okB(netCourses(c -> ((List<?>) c.getOrDefault("recommend", List.of()))
                .stream().anyMatch(t -> Objects.equals(text(t), p(r, "recomendType"))), this::netBrief)));
        on("/webapp/appalltypecourselist", this::netCourseList);
        on("/webapp/subejct/getSonSubjectByOneSubjectId", this::subjects);
        on("/webapp/showPassList", this::experts);
        on("/webapp/userlearningrecords", this::learningRecords);
        on("/webapp/queryUserByLiveList", this::liveNow);
        on("/webapp/querycusbuycourselist", this::bought);
        on("/webapp/getUserBankMoney", r -> {
            Map<String, Object> u = store.find("users", "global_id", p(r, "globalId"));
            return u == null ? errB("用户不存在") : okB(Store.dbl(u.get("money")));
        });
        on("/bank_money_records/add_no_pay_record", this::addNoPayRecord);
        on("/bank_money_records/pay_page", r -> payPage(store.find("pay_records", "id", p(r, "record_id")), "账户充值"));
        on("/webapp/showcourseinfo", this::netCourseDetail);
        on("/webapp/collectioncourse", this::favourCourse);
        on("/webapp/couser/playertimes", this::playTimes);
        on("/online_course_orders/save_order", this::courseOrder);
        on("/online_course_orders/pay_page", r -> payPage(store.find("course_orders", "order_id", p(r, "order_id")), "购买课程"));
        on("/bank_money_records/deduct_bank_money", this::deductMoney);
        on("/download", r -> BackendServer.file(p(r, "videoid") + ".mp4", 64 * 1024, r.headers.getFirst("Range")));
        // 9: misc
        on("/adverts/get_averts", r -> ok("result", store.findAll("adverts", "placement", p(r, "placement"))));
        on("/popup_messages/get_official_popup_message", r -> store.settings.get("official_popup") == null
                ? err("暂无消息", "result", null) : ok("result", store.settings.get("official_popup")));
        on("/popup_messages/get_user_popup_message", this::userPopup);
        on("/popup_messages/read_user_popup_message", this::readUserPopup);
        on("/share_return_bank_moneys/share_success_and_return_money", this::shareReward);
        on("/sign_reward_config/sign_check", this::signCheck);
        on("/sign_page", r -> signPage(r, false));
        on("/sign_page/sign", r -> signPage(r, true));
        on("/sign_share_callback", this::signShare);
        on("/pub_versions/get_new_version", r -> ok("force_upgrade", store.settings.get("force_upgrade"),
                "version", "1".equals(p(r, "type")) ? store.settings.get("version") : null));
        on("/u/u/add_suggest", this::feedback);
        on("/Interface.aspx", this::systemTime);
    }

    private void on(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    /** Dispatch on the path (no path is used on two hosts); anything else is a picture, file or page by its extension. */
    Object handle(Req r) {
        Function<Req, Object> handler = routes.get(r.path);
        return handler != null ? handler.apply(r) : staticFile(r);
    }

    // ---------------------------------------------------------------- helpers

    /** A parameter; missing, empty and the text "null" are all null. */
    static String p(Req r, String key) {
        String v = r.params.get(key);
        return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
    }

    static Map<String, Object> m(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> map = m("ret", 0, "msg", "");
        map.putAll(m(keyValues));
        return map;
    }

    static Map<String, Object> err(String msg, Object... keyValues) {
        return fail(1, msg, keyValues);
    }

    static Map<String, Object> fail(int ret, String msg, Object... keyValues) {
        Map<String, Object> map = m(keyValues);
        map.put("ret", ret);
        map.put("msg", msg);
        return map;
    }

    static Map<String, Object> okB(Object entity) {
        return m("success", true, "message", "", "msg", "", "entity", entity);
    }

    static Map<String, Object> errB(String msg) {
        return m("success", false, "message", msg, "msg", msg, "entity", null);
    }

    static String s(Map<String, Object> row, String key) {
        return row == null ? null : text(row.get(key));
    }

    static boolean is(Map<String, Object> row, String key) {
        return row != null && Boolean.TRUE.equals(row.get(key));
    }

    static boolean same(Object a, Object b) {
        return a != null && Objects.equals(text(a), text(b));
    }

    static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    static String now() {
        return LocalDateTime.now().format(Store.MINUTE);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int page(Req r, String key) {
        return (int) Math.max(1, num(p(r, key)));
    }

    private static <T> List<T> slice(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static boolean more(List<?> list, int page, int size) {
        return list.size() > page * size;
    }

    private String token() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private long reward(String kind) {
        Object rewards = store.settings.get("rewards");
        return rewards instanceof Map ? num(((Map<?, ?>) rewards).get(kind)) : 0;
    }

    private void addPoints(Map<String, Object> u, long points) {
        u.put("points", num(u.get("points")) + points);
    }

    // ---------------------------------------------------------------- users

    private Map<String, Object> byLogin(String name) {
        for (Map<String, Object> u : store.rows("users")) {
            if (name.equals(s(u, "phone")) || name.equalsIgnoreCase(String.valueOf(s(u, "email")))) {
                return u;
            }
        }
        return null;
    }

    private String head(Map<String, Object> u) {
        return u == null ? "" : u.get("pic_url") != null ? s(u, "pic_url") : MEDIA + "/head/" + s(u, "id") + ".png";
    }

    private static String area(Map<String, Object> u) {
        return (blank(s(u, "province")) ? "" : s(u, "province")) + (blank(s(u, "city")) ? "" : " " + s(u, "city"));
    }

    /** The complete user as login and every profile edit return it; the avatar sits at the top level. */
    private Map<String, Object> userAnswer(Map<String, Object> u) {
        Map<String, Object> user = new LinkedHashMap<>();
        for (String key : USER_KEYS) {
            user.put(key, u.get(key));
        }
        user.put("sex", is(u, "sex"));
        user.put("mobile_is_valid", s(u, "phone") != null);
        user.put("email_is_valid", is(u, "email_is_valid"));
        return ok("pic_url", head(u), "user", user);
    }

    private boolean locate(Map<String, Object> u, String latitude, String longitude) {
        try {
            Double.parseDouble(latitude);
            Double.parseDouble(longitude);
        } catch (RuntimeException e) {
            return false;
        }
        u.put("latitude", latitude);
        u.put("longitude", longitude);
        u.put("position_time", now());
        return true;
    }

    private Object sendCode(String tel) {
        if (tel == null || !tel.matches("1\\d{10}")) {
            return err("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(tel, code);
        if (verbose) {
            System.out.println("SMS to " + tel + ": " + code);
        }
        return ok("msg", "验证码已发送");
    }

    private boolean codeOk(String tel, String code) {
        return tel != null && code != null && code.equals(store.smsCodes.get(tel));
    }

    private Object login(Req r) {
        String name = p(r, "user_name");
        Map<String, Object> u = name == null ? null : byLogin(name);
        if (u == null) {
            return err("用户不存在");
        }
        if (!Objects.equals(s(u, "password"), p(r, "password"))) {
            return err("用户名或密码错误");
        }
        if (name.contains("@") && !is(u, "email_is_valid")) {
            return err("邮箱尚未激活，请先到邮箱激活账号");
        }
        locate(u, p(r, "latitude"), p(r, "longitude"));
        pushIds(u, p(r, "user_id"), p(r, "chanel_id"));
        return userAnswer(u);
    }

    private void pushIds(Map<String, Object> u, String pushUser, String channel) {
        if (pushUser != null) {
            u.put("push_user_id", pushUser);
            u.put("push_chanel_id", channel);
        }
    }

    private Map<String, Object> newUser(String phone, String email, String password) {
        return store.insert("users", "cymerio_user_id", store.newId(), "global_id", store.newId(), "tel_token", token(),
                "access_token", token(), "nickname", null, "sex", true, "phone", phone, "email", email, "email_is_valid", false,
                "password", password, "vip_flag", "0", "points", 0, "money", 0, "created_at", now());
    }

    private Object register(Req r) {
        String name = p(r, "user_name"), code = p(r, "captcha"), password = p(r, "password");
        if (password == null || !password.matches("\\w{6,16}")) {
            return err("密码为6-16位字母、数字或下划线");
        }
        if ("email".equals(p(r, "reg_type"))) {
            String key = p(r, "signup_key");
            if (key == null || code == null || !code.equalsIgnoreCase(store.picCaptchas.get(key))) {
                return err("验证码错误");
            }
            store.picCaptchas.remove(key);
            if (name == null || !name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return err("邮箱格式不正确");
            }
            if (byLogin(name) != null) {
                return err("该邮箱已注册");
            }
            newUser(null, name, password);
            return ok("msg", "注册成功，请到邮箱激活账号");
        }
        if (!codeOk(name, code)) {
            return err("验证码错误");
        }
        if (byLogin(name) != null) {
            return err("该手机号已注册");
        }
        store.smsCodes.remove(name);
        Map<String, Object> u = newUser(name, null, password);
        locate(u, p(r, "latitude"), p(r, "longitude"));
        pushIds(u, p(r, "user_id"), p(r, "chanel_id"));
        return userAnswer(u);
    }

    private Object registerCode(Req r) {
        String tel = p(r, "tel");
        if (tel != null && byLogin(tel) != null) {
            return err("bind".equals(p(r, "is_reg_or_bind")) ? "该手机号已绑定其他账号" : "该手机号已注册");
        }
        return sendCode(tel);
    }

    private Object picCaptcha(Req r) {
        String key = token(), code = String.format("%04d", random.nextInt(10000));
        store.picCaptchas.put(key, code);
        if (verbose) {
            System.out.println("captcha " + key + ": " + code);
        }
        return ok("signup_key", key, "pic", Base64.getEncoder().encodeToString(BackendServer.digitsPng(code)));
    }

    private Object bindMobile(Req r) {
        Map<String, Object> u = store.user(p(r, "id"));
        String tel = p(r, "tel");
        if (u == null || !Objects.equals(s(u, "access_token"), p(r, "access_token"))) {
            return err("登录已失效，请重新登录");
        }
        if (!Objects.equals(s(u, "password"), p(r, "password"))) {
            return err("密码错误");
        }
        if (!codeOk(tel, p(r, "captcha"))) {
            return err("验证码错误");
        }
        Map<String, Object> other = byLogin(tel);
        if (other != null && other != u) {
            return err("该手机号已绑定其他账号");
        }
        store.smsCodes.remove(tel);
        u.put("phone", tel);
        return userAnswer(u);
    }

    private Object updateUser(Req r) {
        Map<String, Object> u = store.user(p(r, "id"));
        if (u == null) {
            return err("用户不存在");
        }
        if (r.params.containsKey("nickname") && p(r, "nickname") == null) {
            return err("昵称不能为空");
        }
        for (String key : new String[] {"nickname", "province", "city", "signature", "birthday", "job", "job_start_year"}) {
            if (r.params.containsKey(key)) {
                u.put(key, p(r, key));
            }
        }
        if (p(r, "sex") != null) {
            u.put("sex", Boolean.parseBoolean(p(r, "sex")));
        }
        return userAnswer(u);
    }

    private Object uploadHead(Req r) {
        Map<String, Object> u = store.user(p(r, "user_id"));
        List<Part> parts = r.files.get("file");
        if (u == null || parts == null || parts.isEmpty()) {
            return err("上传失败");
        }
        String path = "/head/upload" + store.newId() + extension(parts.get(0).fileName, ".png");
        store.uploads.put(path, parts.get(0).data);
        u.put("pic_url", MEDIA + path);
        return userAnswer(u);
    }

    private Object pushSet(Req r) {
        Map<String, Object> u = store.user(p(r, "user_id"));
        if (u != null) {
            pushIds(u, p(r, "push_user_id"), p(r, "push_chanel_id"));
        }
        return ok();
    }

    private Object profileComplete(Req r) {
        Map<String, Object> u = store.user(p(r, "user_id"));
        if (u == null) {
            return err("用户不存在");
        }
        for (String key : new String[] {"nickname", "province", "city", "signature", "birthday", "job", "job_start_year", "phone"}) {
            if (blank(s(u, key))) {
                return err("资料尚未完善");
            }
        }
        if (is(u, "profile_rewarded")) {
            return err("已领取过资料完善奖励");
        }
        u.put("profile_rewarded", true);
        addPoints(u, reward("profile"));
        return ok("msg", "资料已完善，获得" + reward("profile") + "积分");
    }

    private Object firstShare(Req r) {
        Map<String, Object> u = store.find("users", "cymerio_user_id", p(r, "cymerio_user_id"));
        if (u == null) {
            return err("用户不存在");
        }
        if (is(u, "share_rewarded")) {
            return err("分享成功");
        }
        u.put("share_rewarded", true);
        addPoints(u, reward("first_share"));
        return ok("msg", "首次分享，获得" + reward("first_share") + "积分");
    }

    // ---------------------------------------------------------------- courses

    private Map<String, Object> lecturerOf(Map<String, Object> c) {
        return store.find("lecturers", "lecturer_id", c.get("lecturer_id"));
    }

    private long lecturerVotes(Map<String, Object> l, String upDown) {
        if (l == null) {
            return 0;
        }
        long n = num(l.get("1".equals(upDown) ? "up_num" : "down_num"));
        return n + store.rows("lecture_votes").stream()
                .filter(v -> same(v.get("lecturer_id"), l.get("lecturer_id")) && same(v.get("up_down"), upDown)).count();
    }

    private boolean ended(Map<String, Object> c) {
        return LocalDate.parse(s(c, "class_end_date")).isBefore(LocalDate.now());
    }

    /** The Course object of the lists; with a user also is_up (voted on this lecturer for this kind) and is_survey. */
    private Map<String, Object> courseView(Map<String, Object> c, Map<String, Object> u) {
        Map<String, Object> view = new LinkedHashMap<>();
        for (String key : COURSE_KEYS) {
            view.put(key, c.get(key));
        }
        Map<String, Object> l = lecturerOf(c);
        view.put("lecturer_name", l == null ? null : l.get("lecturer_name"));
        view.put("real_name", l == null ? null : l.get("lecturer_name"));
        view.put("up_num", String.valueOf(lecturerVotes(l, "1")));
        view.put("down_num", String.valueOf(lecturerVotes(l, "-1")));
        view.put("is_up", u != null && store.rows("lecture_votes").stream().anyMatch(v -> same(v.get("user_id"), u.get("id"))
                && same(v.get("lecturer_id"), c.get("lecturer_id")) && same(v.get("class_type_id"), c.get("class_type_id"))
                && same(v.get("soft_type_id"), c.get("soft_type_id"))));
        view.put("is_survey", u != null && store.rows("surveys").stream()
                .anyMatch(v -> same(v.get("user_id"), u.get("id")) && same(v.get("course_id"), c.get("class_id"))));
        return view;
    }

    private List<Map<String, Object>> views(List<Map<String, Object>> courses, Map<String, Object> u) {
        return courses.stream().map(c -> courseView(c, u)).collect(Collectors.toList());
    }

    private static boolean any(String v) {
        return v == null || "-1".equals(v) || "全部".equals(v) || "全国".equals(v) || "不限".equals(v);
    }

    /** The filter of the course list and calendar: type, soft type, class type, city (else province), status. */
    private List<Map<String, Object>> matching(Req r, boolean upcomingOnly) {
        String type = p(r, "type") == null ? "0" : p(r, "type"), soft = p(r, "soft_type_id"), kind = p(r, "class_type_id");
        String city = p(r, "city"), province = p(r, "province"), status = p(r, "status");
        return store.rows("courses").stream()
                .filter(c -> same(c.get("type"), type) && (any(soft) || same(c.get("soft_type_id"), soft))
                        && (any(kind) || same(c.get("class_type_id"), kind))
                        && (!any(city) ? same(c.get("class_area"), city) : any(province) || same(c.get("province"), province))
                        && (!"1".equals(status) || num(c.get("class_remain_num")) > 0)
                        && (!"2".equals(status) || num(c.get("class_remain_num")) <= 0)
                        && (!upcomingOnly || !ended(c)))
                .sorted(Comparator.comparing(c -> s(c, "class_begin_at")))
                .collect(Collectors.toList());
    }

    private Object coursesByConditions(Req r) {
        List<Map<String, Object>> list = matching(r, true);
        int page = page(r, "page");
        return ok("courses", views(slice(list, page, PAGE), null), "has_next_page", more(list, page, PAGE), "page", page);
    }

    private Object courseById(Req r) {
        Map<String, Object> c = store.find("courses", "class_id", p(r, "class_id"));
        return c == null ? err("课程不存在", "courses", List.of()) : ok("courses", List.of(courseView(c, null)));
    }

    private Map<String, Object> applyOf(Object userId, Object classId) {
        for (Map<String, Object> a : store.findAll("applies", "class_id", classId)) {
            if (same(a.get("user_id"), userId)) {
                return a;
            }
        }
        return null;
    }

    private Object checkBook(Req r) {
        return applyOf(p(r, "user_id"), p(r, "class_id")) != null ? err("您已报名该课程") : ok();
    }

    /** The checks of check_book_order_valid and of the save; null when the booking may go ahead. */
    private Map<String, Object> bookingError(Req r, boolean saving) {
        Map<String, Object> c = store.find("courses", "class_id", p(r, "class_id"));
        if (c == null) {
            return err("课程不存在");
        }
        if (store.user(p(r, "user_id")) == null) {
            return err("请先登录");
        }
        if (applyOf(p(r, "user_id"), c.get("class_id")) != null) {
            return err("您已报名该课程");
        }
        if (ended(c)) {
            return err("课程已结束");
        }
        if (num(c.get("class_remain_num")) <= 0) {
            return err("名额已满");
        }
        if (!codeOk(p(r, "tel"), p(r, "valid_code"))) {
            return err("验证码错误");
        }
        if (same(c.get("type"), "1") && p(r, "lock_num") != null && store.find("locks", "lock_num", p(r, "lock_num")) == null) {
            return fail(-11, "加密锁号不正确");
        }
        return saving ? null : ok();
    }

    private List<Map<String, Object>> seats(Map<String, Object> c, boolean usedOnly) {
        List<Map<String, Object>> seats = new ArrayList<>();
        if (c == null) {
            return seats;
        }
        for (int row = 1; row <= num(c.get("seat_rows")); row++) {
            for (int col = 1; col <= num(c.get("seat_cols")); col++) {
                String id = s(c, "class_id") + "-" + row + "-" + col;
                if (!usedOnly || store.find("applies", "seat_id", id) != null) {
                    seats.add(m("id", id, "row_at", row, "col_at", col));
                }
            }
        }
        return seats;
    }

    private Object saveBooking(Req r) {
        Map<String, Object> error = bookingError(r, true);
        if (error != null) {
            return error;
        }
        Map<String, Object> c = store.find("courses", "class_id", p(r, "class_id"));
        String seatId = p(r, "seat_id");
        Integer row = null, col = null;
        if (seatId != null) {
            Map<String, Object> seat = seats(c, false).stream().filter(x -> seatId.equals(x.get("id"))).findFirst().orElse(null);
            if (seat == null || store.find("applies", "seat_id", seatId) != null) {
                return err("该座位已被选，请重新选座");
            }
            row = (Integer) seat.get("row_at");
            col = (Integer) seat.get("col_at");
        }
        Map<String, Object> apply = store.insert("applies", "user_id", p(r, "user_id"), "cymerio_user_id", p(r, "cymerio_user_id"),
                "class_id", c.get("class_id"), "real_name", p(r, "real_name"), "tel", p(r, "tel"), "company", p(r, "company"),
                "customer_type_id", p(r, "customer_type_id"), "is_first", p(r, "is_first"), "cause_id", p(r, "cause_id"),
                "province", p(r, "province"), "city", p(r, "city"), "lock_num", p(r, "lock_num"), "seat_id", seatId,
                "row_at", row, "col_at", col, "class_status", 13, "signed", false);
        apply.put("qr_code", "apply:" + apply.get("id"));
        c.put("class_remain_num", num(c.get("class_remain_num")) - 1);
        store.smsCodes.remove(p(r, "tel"));
        return ok("msg", "报名成功");
    }

    /** The user's sign-ups of courses still to come (or already ended), as get_my_soon_course lists them. */
    private List<Map<String, Object>> myApplies(Req r, boolean endedOnes) {
        Map<String, Object> u = store.user(p(r, "user_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : store.findAll("applies", "user_id", p(r, "user_id"))) {
            Map<String, Object> c = store.find("courses", "class_id", a.get("class_id"));
            if (c != null && ended(c) == endedOnes) {
                Map<String, Object> view = courseView(c, u);
                view.putAll(m("apply_id", a.get("id"), "real_name", a.get("real_name"), "qr_code", a.get("qr_code"),
                        "row_at", a.get("row_at"), "col_at", a.get("col_at"), "class_status", a.get("class_status")));
                list.add(view);
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> v) -> s(v, "class_begin_at")));
        return list;
    }

    private Object expiredCourses(Req r) {
        List<Map<String, Object>> list = myApplies(r, true);
        Collections.reverse(list);
        int page = page(r, "page");
        return ok("courses", slice(list, page, PAGE), "has_next_page", more(list, page, PAGE), "page", page);
    }

    private Object cancelApply(Req r) {
        Map<String, Object> a = store.find("applies", "id", p(r, "apply_id"));
        if (a == null || !same(a.get("user_id"), p(r, "user_id"))) {
            return err("没有该报名记录");
        }
        if (is(a, "signed")) {
            return err("已签到的课程不能取消");
        }
        store.rows("applies").remove(a);
        Map<String, Object> c = store.find("courses", "class_id", a.get("class_id"));
        c.put("class_remain_num", num(c.get("class_remain_num")) + 1);
        return ok("msg", "取消成功");
    }

    private Object signInCourse(Req r) {
        Map<String, Object> a = store.find("applies", "id", p(r, "apply_id"));
        if (a == null || !same(a.get("cymerio_user_id"), p(r, "cymerio_user_id"))) {
            return err("没有该报名记录");
        }
        if (is(a, "signed")) {
            return err("您已签到");
        }
        a.put("signed", true);
        return ok("msg", "签到成功");
    }

    private Object invite(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id"));
        Map<String, Object> c = store.find("courses", "class_id", p(r, "class_id"));
        if (me == null || c == null) {
            return err(me == null ? "请先登录" : "课程不存在");
        }
        int sent = 0;
        for (String id : String.valueOf(p(r, "friend_ids")).split(",")) {
            Map<String, Object> friend = store.user(id.trim());
            if (friend != null && friends(me, friend)) {
                store.insert("infos", "to", friend.get("id"), "from", me.get("id"), "content", "邀请你参加" + s(c, "class_name"),
                        "class_id", c.get("class_id"), "created_at", now(), "read", false);
                sent++;
            }
        }
        return sent == 0 ? err("请选择要邀请的好友") : ok("msg", "邀请已发送");
    }

    private Object lecturer(Req r) {
        Map<String, Object> l = store.find("lecturers", "lecturer_id", p(r, "lecturer_id"));
        if (l == null) {
            return m("good_professional", "", "photo_url", "", "lecturer_name", "", "up_num", "0", "down_num", "0", "area", "",
                    "training_num", "0", "courses", "");
        }
        List<Map<String, Object>> taught = store.findAll("courses", "lecturer_id", l.get("lecturer_id"));
        return m("good_professional", l.get("good_professional"), "photo_url", MEDIA + "/lecturer/" + s(l, "lecturer_id") + ".png",
                "lecturer_name", l.get("lecturer_name"), "up_num", String.valueOf(lecturerVotes(l, "1")),
                "down_num", String.valueOf(lecturerVotes(l, "-1")), "area", l.get("area"),
                "training_num", String.valueOf(num(l.get("training_num")) + taught.size()),
                "courses", taught.stream().map(c -> s(c, "class_name")).collect(Collectors.joining("、")));
    }

    private Object lecturerVote(Req r) {
        Map<String, Object> l = store.find("lecturers", "lecturer_id", p(r, "lecturer_id"));
        String upDown = p(r, "up_down");
        if (l == null || store.user(p(r, "user_id")) == null || !("1".equals(upDown) || "-1".equals(upDown))) {
            return err("评价失败");
        }
        for (Map<String, Object> v : store.findAll("lecture_votes", "user_id", p(r, "user_id"))) {
            if (same(v.get("lecturer_id"), p(r, "lecturer_id")) && same(v.get("class_type_id"), p(r, "class_type_id"))
                    && same(v.get("soft_type_id"), p(r, "soft_type_id"))) {
                return err("您已评价过该讲师");
            }
        }
        store.insert("lecture_votes", "user_id", p(r, "user_id"), "lecturer_id", p(r, "lecturer_id"),
                "class_type_id", p(r, "class_type_id"), "soft_type_id", p(r, "soft_type_id"), "up_down", upDown);
        return ok("msg", "评价成功");
    }

    private Object surveyPage(Req r) {
        Map<String, Object> c = store.find("courses", "class_id", p(r, "course_id"));
        return c == null ? Raw.html("课程调研", "<p>没有该课程。</p>") : Raw.html("课程调研", "<p>" + esc(s(c, "class_name")) + "</p>"
                + form("http://api.example/survey/new", "您对本次课程是否满意？", new String[] {"满意", "一般", "不满意"},
                "user_id", p(r, "user_id"), "course_id", s(c, "class_id")));
    }

    /** A questionnaire: hidden fields, one choice question, a free-text "suggest" field. */
    private static String form(String action, String question, String[] answers, String... hidden) {
        StringBuilder form = new StringBuilder("<form method=\"get\" action=\"" + action + "\">");
        for (int i = 0; i < hidden.length; i += 2) {
            form.append("<input type=\"hidden\" name=\"").append(hidden[i]).append("\" value=\"").append(esc(hidden[i + 1])).append("\">");
        }
        form.append("<p>1. ").append(question).append("</p>");
        for (String answer : answers) {
            form.append("<label><input type=\"radio\" name=\"answer\" value=\"").append(answer).append("\">").append(answer).append("</label> ");
        }
        return form.append("<p>2. 其他意见</p><textarea name=\"suggest\"></textarea><p><button type=\"submit\">提交</button></p></form>").toString();
    }

    private Object surveySave(Req r) {
        if (store.user(p(r, "user_id")) == null || store.find("courses", "class_id", p(r, "course_id")) == null || p(r, "answer") == null) {
            return Raw.html("提交失败", "<p>请完整填写调研。</p>");
        }
        if (store.rows("surveys").stream().anyMatch(v -> same(v.get("user_id"), p(r, "user_id")) && same(v.get("course_id"), p(r, "course_id")))) {
            return Raw.html("提交失败", "<p>您已参与过本课程调研。</p>");
        }
        store.insert("surveys", "user_id", p(r, "user_id"), "course_id", p(r, "course_id"), "answer", p(r, "answer"),
                "suggest", p(r, "suggest"), "at", now());
        return Raw.html("提交成功", "<p>感谢您的参与！</p>");
    }

    // ---------------------------------------------------------------- circle

    private boolean friends(Map<String, Object> a, Map<String, Object> b) {
        return a != null && b != null && store.rows("friends").stream().anyMatch(f -> same(f.get("a"), a.get("id")) && same(f.get("b"), b.get("id"))
                || same(f.get("a"), b.get("id")) && same(f.get("b"), a.get("id")));
    }

    private Map<String, Object> pending(Object from, Object to) {
        for (Map<String, Object> q : store.findAll("friend_requests", "from", from)) {
            if (same(q.get("to"), to) && !is(q, "accepted")) {
                return q;
            }
        }
        return null;
    }

    /** Kilometres between two rows with latitude/longitude, or -1 when either position is unknown. */
    private static double km(Map<String, Object> a, Map<String, Object> b) {
        if (a == null || b == null || a.get("latitude") == null || b.get("latitude") == null) {
            return -1;
        }
        double lat1 = Math.toRadians(Store.dbl(a.get("latitude"))), lat2 = Math.toRadians(Store.dbl(b.get("latitude")));
        double dLng = Math.toRadians(Store.dbl(b.get("longitude")) - Store.dbl(a.get("longitude")));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String distance(Map<String, Object> a, Map<String, Object> b) {
        double km = km(a, b);
        return km < 0 ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
    }

    private Map<String, Object> person(Map<String, Object> u, Map<String, Object> me) {
        return m("id", u.get("id"), "nickname", u.get("nickname"), "head_url", head(u), "signature", u.get("signature"),
                "distance", distance(me, u), "latitude", s(u, "latitude"), "longitude", s(u, "longitude"), "job", u.get("job"),
                "job_start_year", s(u, "job_start_year"), "phone", u.get("phone"), "is_contact", friends(me, u) ? 1 : 0,
                "real_name", u.get("nickname"), "account_name", u.get("nickname"), "last_position_time", u.get("position_time"),
                "area", area(u));
    }

    private Object friendList(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id"));
        List<Map<String, Object>> list = new ArrayList<>(), official = new ArrayList<>();
        for (Map<String, Object> u : store.rows("users")) {
            if (is(u, "official")) {
                official.add(m("id", u.get("id"), "nickname", u.get("nickname"), "head_url", head(u)));
            } else if (friends(me, u)) {
                list.add(person(u, me));
            }
        }
        return me == null ? err("用户不存在", "friends", list, "official_users", official) : ok("friends", list, "official_users", official);
    }

    private Object searchFriend(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id"));
        String q = p(r, "q");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : store.rows("users")) {
            if (q != null && u != me && (q.equals(s(u, "phone")) || String.valueOf(s(u, "nickname")).contains(q))) {
                list.add(person(u, me));
            }
        }
        return ok("user", list);
    }

    private Object addFriend(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id")), friend = store.user(p(r, "friend_id"));
        if (me == null || friend == null) {
            return err("用户不存在");
        }
        if (me == friend) {
            return err("不能添加自己为好友");
        }
        if (friends(me, friend)) {
            return err("你们已经是好友了");
        }
        Map<String, Object> request = pending(me.get("id"), friend.get("id"));
        if (request == null) {
            store.insert("friend_requests", "from", me.get("id"), "to", friend.get("id"), "greet", p(r, "greet"),
                    "accepted", false, "seen", false, "created_at", now());
        } else {
            request.put("greet", p(r, "greet"));
            request.put("seen", false);
        }
        return ok("msg", "已发送好友申请");
    }

    private Object acceptFriend(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id")), friend = store.user(p(r, "friend_id"));
        Map<String, Object> request = me == null || friend == null ? null : pending(friend.get("id"), me.get("id"));
        if (request == null) {
            return err("没有该好友申请");
        }
        request.put("accepted", true);
        request.put("seen", true);
        if (!friends(me, friend)) {
            store.insert("friends", "a", me.get("id"), "b", friend.get("id"));
        }
        return ok("msg", "已添加");
    }

    private Object deleteFriend(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id")), friend = store.user(p(r, "friend_id"));
        if (!friends(me, friend)) {
            return err("对方不是你的好友");
        }
        store.rows("friends").removeIf(f -> same(f.get("a"), me.get("id")) && same(f.get("b"), friend.get("id"))
                || same(f.get("a"), friend.get("id")) && same(f.get("b"), me.get("id")));
        return ok("msg", "已删除");
    }

    private Object friendDetail(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id")), friend = store.user(p(r, "friend_id"));
        if (friend == null) {
            return err("用户不存在", "friend", null);
        }
        Map<String, Object> request = me == null ? null : pending(friend.get("id"), me.get("id"));
        Map<String, Object> view = person(friend, me);
        view.put("source", request == null ? "" : request.get("greet"));
        view.put("type", friends(me, friend) ? "已添加" : request != null ? "接受" : "添加");
        return ok("friend", view);
    }

    private Object newFriends(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> requests = new ArrayList<>(store.findAll("friend_requests", "to", p(r, "user_id")));
        Collections.reverse(requests);
        for (Map<String, Object> q : requests) {
            Map<String, Object> from = store.user(q.get("from"));
            if (from != null) {
                list.add(m("friend_id", from.get("id"), "nickname", from.get("nickname"), "head_url", head(from),
                        "message", q.get("greet"), "type", is(q, "accepted") ? "已添加" : "接受"));
            }
            q.put("seen", true);
        }
        return ok("friends", list);
    }

    /** Other users with a known position, nearest first. */
    private List<Map<String, Object>> nearby(Map<String, Object> me) {
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> u : store.rows("users")) {
            if (u != me && !is(u, "official") && u.get("latitude") != null) {
                others.add(u);
            }
        }
        if (me != null && me.get("latitude") != null) {
            others.sort(Comparator.comparingDouble(u -> km(me, u)));
        }
        return others.stream().map(u -> person(u, me)).collect(Collectors.toList());
    }

    private Object nearbyPage(Req r) {
        List<Map<String, Object>> list = nearby(store.user(p(r, "user_id")));
        int page = page(r, "page");
        return ok("friends", slice(list, page, PAGE), "has_next_page", more(list, page, PAGE), "page", page);
    }

    private Object rockFriends(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id"));
        List<Map<String, Object>> others = store.rows("users").stream()
                .filter(u -> u != me && !is(u, "official") && !friends(me, u)).collect(Collectors.toList());
        Collections.shuffle(others, random);
        return ok("friends", others.stream().limit(3).map(u -> person(u, me)).collect(Collectors.toList()));
    }

    private static String extension(String fileName, String otherwise) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? otherwise : fileName.substring(dot).toLowerCase(Locale.ROOT);
    }

    private Object newMessage(Req r) {
        Map<String, Object> u = store.user(p(r, "user_id"));
        List<Part> parts = new ArrayList<>();
        r.files.values().forEach(parts::addAll);
        if (u == null) {
            return err("用户不存在");
        }
        if (p(r, "content") == null && parts.isEmpty()) {
            return err("内容不能为空");
        }
        List<String> urls = new ArrayList<>();
        for (Part part : parts) {
            String path = "/uploads/" + store.newId() + extension(part.fileName, ".jpg");
            store.uploads.put(path, part.data);
            urls.add(MEDIA + path);
        }
        boolean first = store.findAll("circle_messages", "user_id", u.get("id")).isEmpty();
        store.insert("circle_messages", "user_id", u.get("id"), "content", p(r, "content"), "created_at", now(),
                "picture_urls", urls, "likes", new ArrayList<>());
        if (first) {
            addPoints(u, reward("first_message"));
        }
        return ok("is_first_message", first);
    }

    private List<Map<String, Object>> comments(Object messageId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : store.findAll("comments", "message_id", messageId)) {
            Map<String, Object> author = store.user(c.get("user_id")), replied = store.user(c.get("review_user_id"));
            list.add(m("comment_id", c.get("id"), "friend_id", c.get("user_id"), "nickname", s(author, "nickname"),
                    "content", c.get("content"), "review_user_id", replied == null ? -1 : c.get("review_user_id"), "review_user_nickname", s(replied, "nickname")));
        }
        return list;
    }

    private Map<String, Object> messageView(Map<String, Object> message, Map<String, Object> me) {
        Map<String, Object> author = store.user(message.get("user_id"));
        List<Map<String, Object>> praise = new ArrayList<>();
        boolean voted = false;
        for (Object id : likes(message)) {
            praise.add(m("friend_id", id, "nickname", s(store.user(id), "nickname")));
            voted |= me != null && same(id, me.get("id"));
        }
        return m("message_id", message.get("id"), "friend_id", message.get("user_id"), "nickname", s(author, "nickname"),
                "head_url", head(author), "job", s(author, "job"), "job_start_year", s(author, "job_start_year"), "area", area(author),
                "content", message.get("content"), "created_at", message.get("created_at"), "has_vote", voted,
                "praise_names", praise, "comments", comments(message.get("id")), "picture_urls", message.getOrDefault("picture_urls", List.of()));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> likes(Map<String, Object> message) {
        return (List<Object>) message.computeIfAbsent("likes", k -> new ArrayList<>());
    }

    /** My messages and my friends' messages, newest first. */
    private List<Map<String, Object>> visibleMessages(Map<String, Object> me) {
        List<Map<String, Object>> list = store.rows("circle_messages").stream()
                .filter(x -> same(x.get("user_id"), me.get("id")) || friends(me, store.user(x.get("user_id"))))
                .collect(Collectors.toList());
        list.sort(Comparator.comparingLong((Map<String, Object> x) -> num(x.get("id"))).reversed());
        return list;
    }

    private Object feed(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id"));
        if (me == null) {
            return err("用户不存在", "messages", List.of(), "has_more", false);
        }
        String last = p(r, "last_read_id");
        List<Map<String, Object>> list = visibleMessages(me);
        if (last == null && !list.isEmpty()) {
            me.put("feed_seen", list.get(0).get("id"));
        }
        list.removeIf(x -> last != null && num(x.get("id")) >= num(last));
        return ok("messages", slice(list, 1, PAGE).stream().map(x -> messageView(x, me)).collect(Collectors.toList()),
                "has_more", more(list, 1, PAGE));
    }

    private Object messageDetail(Req r) {
        Map<String, Object> message = store.find("circle_messages", "id", p(r, "message_id"));
        return message == null ? err("动态已删除", "message", List.of())
                : ok("message", List.of(messageView(message, store.user(p(r, "user_id")))));
    }

    private void notifyAuthor(Map<String, Object> message, Map<String, Object> me, String type, String content) {
        if (!same(message.get("user_id"), me.get("id"))) {
            store.insert("unread", "to", message.get("user_id"), "user_id", me.get("id"), "type", type, "content", content,
                    "message_id", message.get("id"), "created_at", now(), "read", false);
        }
    }

    private Object praise(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id")), message = store.find("circle_messages", "id", p(r, "message_id"));
        if (me == null || message == null) {
            return err("动态已删除");
        }
        List<Object> likes = likes(message);
        boolean liked = likes.stream().anyMatch(id -> same(id, me.get("id")));
        if ("1".equals(p(r, "flag")) && !liked) {
            likes.add(me.get("id"));
            notifyAuthor(message, me, "praise", "赞了你的动态");
        } else if ("0".equals(p(r, "flag"))) {
            likes.removeIf(id -> same(id, me.get("id")));
        }
        return ok();
    }

    private Object createComment(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id")), message = store.find("circle_messages", "id", p(r, "message_id"));
        if (me == null || message == null) {
            return err("动态已删除");
        }
        if (p(r, "content") == null) {
            return err("评论内容不能为空");
        }
        Object replied = null;
        String parent = p(r, "parent_comment_id");
        if (parent != null && !"-1".equals(parent)) {
            Map<String, Object> parentComment = store.find("comments", "id", parent);
            if (parentComment == null) {
                return err("该评论已删除");
            }
            replied = parentComment.get("user_id");
        }
        store.insert("comments", "message_id", message.get("id"), "user_id", me.get("id"), "content", p(r, "content"),
                "review_user_id", replied, "created_at", now());
        notifyAuthor(message, me, "comment", p(r, "content"));
        return ok("comments", comments(message.get("id")));
    }

    private Object deleteComment(Req r) {
        Map<String, Object> comment = store.find("comments", "id", p(r, "comment_id"));
        if (comment == null || !same(comment.get("user_id"), p(r, "user_id"))) {
            return err("只能删除自己的评论");
        }
        store.rows("comments").remove(comment);
        return ok("comments", comments(comment.get("message_id")));
    }

    private Object deleteMessage(Req r) {
        Map<String, Object> message = store.find("circle_messages", "id", p(r, "message_id"));
        if (message == null || !same(message.get("user_id"), p(r, "user_id"))) {
            return err("只能删除自己的动态");
        }
        store.rows("circle_messages").remove(message);
        store.rows("comments").removeIf(c -> same(c.get("message_id"), message.get("id")));
        return ok();
    }

    private List<Map<String, Object>> unread(Object userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> x : store.findAll("unread", "to", userId)) {
            if (!is(x, "read")) {
                list.add(x);
            }
        }
        return list;
    }

    private Object redDot(Req r) {
        Map<String, Object> me = store.user(p(r, "user_id"));
        if (me == null) {
            return err("用户不存在");
        }
        List<Map<String, Object>> unread = unread(me.get("id"));
        Map<String, Object> newest = visibleMessages(me).stream()
                .filter(x -> !same(x.get("user_id"), me.get("id")) && num(x.get("id")) > num(me.get("feed_seen"))).findFirst().orElse(null);
        long officialRead = num(me.get("official_read"));
        return ok("unread_count", unread.size(),
                "unread_message_head_url", newest == null ? "" : head(store.user(newest.get("user_id"))),
                "unread_comment_head_url", unread.isEmpty() ? "" : head(store.user(unread.get(unread.size() - 1).get("user_id"))),
                "my_infos_count", store.findAll("infos", "to", me.get("id")).stream().filter(x -> !is(x, "read")).count(),
                "private_letters", store.findAll("letters", "to", me.get("id")).stream().filter(x -> !is(x, "read")).count(),
                "official_infos_count", store.rows("official_infos").stream().filter(x -> num(x.get("id")) > officialRead).count(),
                "new_friends_count", store.findAll("friend_requests", "to", me.get("id")).stream().filter(x -> !is(x, "seen")).count());
    }

    private Object unreadComments(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> x : unread(p(r, "user_id"))) {
            Map<String, Object> from = store.user(x.get("user_id"));
            Map<String, Object> message = store.find("circle_messages", "id", x.get("message_id"));
            list.add(m("user_id", x.get("user_id"), "user_head_url", head(from), "user_nickname", s(from, "nickname"),
                    "content", x.get("content"), "message_content", s(message, "content"), "created_at", x.get("created_at"),
                    "type", x.get("type"), "message_id", x.get("message_id")));
            x.put("read", true);
        }
        return ok("lists", list);
    }

    private Map<String, Object> official(Map<String, Object> info) {
        return m("id", info.get("id"), "title", info.get("title"), "content", info.get("content"), "pic_url", MEDIA + s(info, "pic_url"));
    }

    private Object personalInfos(Req r) {
        List<Map<String, Object>> officials = store.rows("official_infos");
        Map<String, Object> latest = officials.stream().max(Comparator.comparingLong(x -> num(x.get("id")))).map(this::official)
                .orElse(m("title", "", "content", "", "pic_url", ""));
        List<Map<String, Object>> mine = new ArrayList<>(store.findAll("infos", "to", p(r, "user_id")));
        Collections.reverse(mine);
        int page = page(r, "page");
        List<Map<String, Object>> personal = new ArrayList<>();
        for (Map<String, Object> x : slice(mine, page, PAGE)) {
            Map<String, Object> from = store.user(x.get("from")), c = store.find("courses", "class_id", x.get("class_id"));
            personal.add(m("friend_id", x.get("from"), "nickname", s(from, "nickname"), "content", x.get("content"),
                    "head_url", head(from), "area", area(from), "created_at", x.get("created_at"),
                    "class_info", c == null ? null : m("class_id", c.get("class_id"), "class_name", c.get("class_name"),
                            "class_area", c.get("class_area"), "class_type", c.get("class_type"), "class_remain_num", s(c, "class_remain_num"),
                            "class_addr", c.get("class_addr"), "class_begin_at", c.get("class_begin_at"), "coordinates", c.get("coordinates"))));
            x.put("read", true);
        }
        return ok("official", latest, "personal", personal, "has_more", more(mine, page, PAGE), "page", page);
    }

    private Object officialInfos(Req r) {
        List<Map<String, Object>> list = new ArrayList<>(store.rows("official_infos"));
        list.sort(Comparator.comparingLong((Map<String, Object> x) -> num(x.get("id"))).reversed());
        Map<String, Object> me = store.user(p(r, "user_id"));
        if (me != null && !list.isEmpty()) {
            me.put("official_read", list.get(0).get("id"));
        }
        int page = page(r, "page");
        return ok("infos", slice(list, page, PAGE).stream().map(this::official).collect(Collectors.toList()),
                "has_more", more(list, page, PAGE), "page", page);
    }

    private List<Map<String, Object>> conversation(String me, String other) {
        List<Map<String, Object>> list = store.rows("letters").stream()
                .filter(l -> same(l.get("from"), me) && (other == null || same(l.get("to"), other))
                        || same(l.get("to"), me) && (other == null || same(l.get("from"), other)))
                .collect(Collectors.toList());
        list.sort(Comparator.comparingLong((Map<String, Object> l) -> num(l.get("id"))).reversed());
        return list;
    }

    private Object letterList(Req r) {
        String me = p(r, "user_id");
        if (store.user(me) == null) {
            return err("用户不存在", "has_next_page", false, "list", List.of());
        }
        Map<String, List<Map<String, Object>>> byOther = new LinkedHashMap<>();
        for (Map<String, Object> l : conversation(me, null)) {
            byOther.computeIfAbsent(same(l.get("from"), me) ? s(l, "to") : s(l, "from"), k -> new ArrayList<>()).add(l);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        byOther.forEach((other, letters) -> {
            Map<String, Object> target = store.user(other), latest = letters.get(0);
            rows.add(m("target_user_id", num(other), "parent_id", num(letters.get(letters.size() - 1).get("id")),
                    "unread_size", letters.stream().filter(l -> same(l.get("to"), me) && !is(l, "read")).count(),
                    "target_nick_name", String.valueOf(s(target, "nickname")), "last_send_message", latest.get("content"),
                    "head_url", head(target), "last_send_time", latest.get("send_time")));
        });
        int page = page(r, "page");
        return ok("has_next_page", more(rows, page, PAGE), "list", slice(rows, page, PAGE));
    }

    private Object letterSubList(Req r) {
        String me = p(r, "user_id"), other = p(r, "target_user_id");
        if (store.user(me) == null || store.user(other) == null) {
            return err("用户不存在", "has_next_page", false, "list", List.of());
        }
        List<Map<String, Object>> letters = conversation(me, other);
        int page = page(r, "page");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : slice(letters, page, PAGE)) {
            rows.add(0, m("target_user_id", l.get("to"), "target_nick_name", String.valueOf(s(store.user(l.get("to")), "nickname")),
                    "source_nick_name", String.valueOf(s(store.user(l.get("from")), "nickname")), "content", l.get("content"),
                    "send_time", l.get("send_time"), "message_id", l.get("id")));
        }
        letters.stream().filter(l -> same(l.get("to"), me)).forEach(l -> l.put("read", true));
        return ok("has_next_page", more(letters, page, PAGE), "list", rows);
    }

    private Object sendLetter(Req r) {
        String me = p(r, "user_id"), other = p(r, "target_user_id");
        if (store.user(me) == null || store.user(other) == null || same(me, other)) {
            return err("用户不存在");
        }
        if (p(r, "content") == null) {
            return err("消息不能为空");
        }
        store.insert("letters", "from", num(me), "to", num(other), "content", p(r, "content"),
                "send_time", LocalDateTime.now().format(Store.SECOND), "read", false);
        return ok();
    }

    // ---------------------------------------------------------------- answers

    private long qaVotes(Object questionId, String type) {
        return store.findAll("qa_votes", "question_id", questionId).stream().filter(v -> same(v.get("vote_type"), type)).count();
    }

    private Object search(Req r) {
        String q = p(r, "query_string"), category = p(r, "category");
        List<Map<String, Object>> list = store.rows("questions").stream()
                .filter(x -> (category == null || same(x.get("category"), category))
                        && (q == null || s(x, "title").contains(q) || s(x, "content").contains(q)))
                .map(x -> m("id", x.get("id"), "title", x.get("title"), "up", String.valueOf(num(x.get("up")) + qaVotes(x.get("id"), "1")),
                        "content", x.get("content")))
                .collect(Collectors.toList());
        int perPage = p(r, "per_page") == null ? 20 : (int) Math.max(1, num(p(r, "per_page")));
        return ok("result", m("total", String.valueOf(list.size()), "list", slice(list, page(r, "page"), perPage)));
    }

    private Object voteInfo(Req r) {
        Map<String, Object> q = store.find("questions", "id", p(r, "question_id"));
        if (q == null) {
            return err("问题不存在", "result", null);
        }
        Map<String, Object> mine = store.findAll("qa_votes", "question_id", q.get("id")).stream()
                .filter(v -> same(v.get("user_id"), p(r, "user_id"))).findFirst().orElse(null);
        return ok("result", m("up", num(q.get("up")) + qaVotes(q.get("id"), "1"), "down", num(q.get("down")) + qaVotes(q.get("id"), "0"),
                "has_up", mine != null && same(mine.get("vote_type"), "1"), "has_down", mine != null && same(mine.get("vote_type"), "0")));
    }

    private Object vote(Req r) {
        Map<String, Object> q = store.find("questions", "id", p(r, "question_id"));
        String type = p(r, "vote_type");
        if (q == null || p(r, "user_id") == null || !("1".equals(type) || "0".equals(type))) {
            return err("评价失败");
        }
        if (store.findAll("qa_votes", "question_id", q.get("id")).stream().anyMatch(v -> same(v.get("user_id"), p(r, "user_id")))) {
            return err("您已经评价过了");
        }
        store.insert("qa_votes", "question_id", q.get("id"), "user_id", p(r, "user_id"), "vote_type", type);
        return ok("msg", "1".equals(type) ? "已赞" : "已踩");
    }

    private Object questionPage(Req r) {
        Map<String, Object> q = store.find("questions", "id", p(r, "question_id"));
        if (q == null) {
            return Raw.html("问题详情", "<p>问题不存在。</p>");
        }
        return Raw.html(esc(s(q, "title")), "<p>" + esc(s(q, "content")) + "</p><p>赞 " + (num(q.get("up")) + qaVotes(q.get("id"), "1"))
                + " · 踩 " + (num(q.get("down")) + qaVotes(q.get("id"), "0")) + "</p>");
    }

    private Object assess(Req r) {
        String assess = p(r, "assess"), reason = p(r, "reason") == null ? "0" : p(r, "reason");
        if (store.find("users", "cymerio_user_id", p(r, "cymerio_user_id")) == null) {
            return err("请先登录");
        }
        if (assess == null || !assess.matches("[123]") || !reason.matches("[0-4]") || "3".equals(assess) && "0".equals(reason)) {
            return err("请选择评价");
        }
        store.insert("tickets", "cymerio_user_id", p(r, "cymerio_user_id"), "assess", assess, "reason", reason, "at", now());
        return ok("msg", "评价成功");
    }

    private Object subsidiaries(Req r) {
        Map<String, Object> me = store.find("users", "cymerio_user_id", p(r, "cymerio_user_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> x : store.rows("subsidiaries")) {
            String[] lngLat = s(x, "position").split(",");
            Map<String, Object> view = new LinkedHashMap<>(x);
            view.put("distance_num", distance(me, m("latitude", lngLat[1], "longitude", lngLat[0])));
            list.add(view);
        }
        return ok("result", list);
    }

    // ---------------------------------------------------------------- locks and lock orders

    private Object checkLockContacts(Req r) {
        Map<String, Object> lock = store.find("locks", "lock_num", p(r, "lock"));
        if (lock == null) {
            return err("加密锁号不存在");
        }
        if (!same(lock.get("contact_name"), p(r, "contact_name")) || !same(lock.get("contact_phone"), p(r, "phone_num"))) {
            return err("联系人姓名或电话与该锁登记的不一致");
        }
        return ok();
    }

    private Object bindLock(Req r) {
        Map<String, Object> lock = store.find("locks", "lock_num", p(r, "lock"));
        if (lock == null) {
            return err("加密锁号不存在");
        }
        if (store.find("users", "cymerio_user_id", p(r, "cymerio_user_id")) == null) {
            return err("请先登录");
        }
        if (lock.get("bound_user") != null) {
            return err(same(lock.get("bound_user"), p(r, "cymerio_user_id")) ? "您已绑定该锁" : "该锁已被其他账号绑定");
        }
        if (!same(lock.get("contact_name"), p(r, "contact_name")) || !same(lock.get("contact_phone"), p(r, "contact_phone"))) {
            return err("联系人姓名或电话与该锁登记的不一致");
        }
        if (p(r, "user") == null || !codeOk(p(r, "valid_phone"), p(r, "valid_code"))) {
            return err(p(r, "user") == null ? "请输入姓名" : "验证码错误");
        }
        store.smsCodes.remove(p(r, "valid_phone"));
        lock.put("bound_user", p(r, "cymerio_user_id"));
        lock.put("bound_name", p(r, "user"));
        lock.put("bound_phone", p(r, "valid_phone"));
        return ok("msg", "绑定成功");
    }

    private Object boundLocks(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> lock : store.findAll("locks", "bound_user", p(r, "cymerio_user_id"))) {
            list.add(m("lock_num", lock.get("lock_num"), "account_name", lock.get("account_name"), "sales_name", lock.get("sales_name"),
                    "sales_phone", lock.get("sales_phone")));
        }
        return ok("result", list);
    }

    private Object lockAsset(Req r) {
        Map<String, Object> lock = store.find("locks", "lock_num", p(r, "lock"));
        if (lock == null) {
            return err("加密锁号不存在", "result", null);
        }
        return ok("result", m("account_name", lock.get("account_name"), "sales_name", lock.get("sales_name"),
                "sales_phone", lock.get("sales_phone"), "last_date", lock.get("last_date"), "products", lock.get("products")));
    }

    private Object unbindLock(Req r) {
        Map<String, Object> lock = store.find("locks", "lock_num", p(r, "lock"));
        if (lock == null || !same(lock.get("bound_user"), p(r, "cymerio_user_id"))) {
            return err("您没有绑定该锁");
        }
        if (!codeOk(p(r, "valid_phone"), p(r, "valid_code"))) {
            return err("验证码错误");
        }
        store.smsCodes.remove(p(r, "valid_phone"));
        lock.put("bound_user", null);
        lock.put("bound_name", null);
        lock.put("bound_phone", null);
        return ok("msg", "解绑成功");
    }

    private Object bindOrder(Req r) {
        Map<String, Object> order = store.find("lock_orders", "order", p(r, "order"));
        if (order == null) {
            return err("订单号不存在");
        }
        if (store.user(p(r, "user_id")) == null) {
            return err("请先登录");
        }
        if (!same(order.get("saler"), p(r, "saler"))) {
            return err("销售人员姓名不正确");
        }
        if (order.get("user_id") != null && !same(order.get("user_id"), p(r, "user_id"))) {
            return err("该订单已被其他账号绑定");
        }
        order.put("user_id", p(r, "user_id"));
        return ok("msg", "绑定成功");
    }

    private Object boundOrders(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : store.findAll("lock_orders", "user_id", p(r, "user_id"))) {
            list.add(m("order", order.get("order"), "saler", order.get("saler"), "order_total", s(order, "order_total"), "phoneNum", order.get("phoneNum")));
        }
        return store.user(p(r, "user_id")) == null ? err("请先登录", "result", list) : ok("result", list);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> orderLocks(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.computeIfAbsent("lock_list", k -> new ArrayList<>());
    }

    private static long boundCount(Map<String, Object> order) {
        return orderLocks(order).stream().filter(l -> !blank(s(l, "ContactName"))).count();
    }

    private Object orderAsset(Req r) {
        Map<String, Object> order = store.find("lock_orders", "order", p(r, "order"));
        if (order == null) {
            return err("订单号不存在", "result", null);
        }
        return ok("result", m("order", order.get("order"), "order_total", s(order, "order_total"), "contact_name", order.get("contact_name"),
                "contact_phone", order.get("contact_phone"), "bundling_count", boundCount(order), "has_survey", is(order, "has_survey"),
                "lock_list", orderLocks(order)));
    }

    private Object orderLockContact(Req r) {
        Map<String, Object> order = store.find("lock_orders", "order", p(r, "order"));
        if (order == null || !same(order.get("user_id"), p(r, "user_id"))) {
            return err("您没有绑定该订单");
        }
        Map<String, Object> lock = orderLocks(order).stream().filter(l -> same(l.get("SerialNum"), p(r, "lock_num"))).findFirst().orElse(null);
        if (lock == null || p(r, "contact_name") == null || p(r, "contact_phone") == null) {
            return err(lock == null ? "该订单没有此锁" : "请填写联系人", "bundling_count", boundCount(order));
        }
        lock.put("ContactName", p(r, "contact_name"));
        lock.put("ContactPhone", p(r, "contact_phone"));
        return ok("bundling_count", boundCount(order));
    }

    private Object questionnairePage(Req r) {
        Map<String, Object> order = store.find("lock_orders", "order", p(r, "order_num"));
        return order == null ? Raw.html("订单调研", "<p>订单号不存在。</p>") : Raw.html("订单调研", "<p>订单 " + esc(s(order, "order")) + "</p>"
                + form("http://app.example/my_product/save_order_delivery_questionary", "产品是否按时送达？", new String[] {"是", "否"},
                "order_num", s(order, "order"), "user_id", p(r, "user_id"), "user_phone", p(r, "user_phone")));
    }

    private Object questionnaireSave(Req r) {
        Map<String, Object> order = store.find("lock_orders", "order", p(r, "order_num"));
        if (order == null || p(r, "answer") == null) {
            return Raw.html("提交失败", "<p>" + (order == null ? "订单号不存在。" : "请完整填写调研。") + "</p>");
        }
        store.insert("order_surveys", "order", order.get("order"), "user_id", p(r, "user_id"), "user_phone", p(r, "user_phone"),
                "answer", p(r, "answer"), "suggest", p(r, "suggest"), "at", now());
        order.put("has_survey", true);
        return Raw.html("提交成功", "<p>感谢您的反馈！</p>");
    }

    // ---------------------------------------------------------------- network courses and payments

    private List<Map<String, Object>> netCourses(Predicate<Map<String, Object>> filter, Function<Map<String, Object>, Map<String, Object>> view) {
        return store.rows("net_courses").stream().filter(filter).map(view).collect(Collectors.toList());
    }

    private Map<String, Object> netBrief(Map<String, Object> c) {
        return m("courseId", c.get("courseId"), "name", c.get("name"), "logo", c.get("logo"));
    }

    private Map<String, Object> netItem(Map<String, Object> c) {
        Map<String, Object> view = netBrief(c);
        view.putAll(m("area", c.get("area"), "liveBeginTime", c.get("liveBeginTime"), "liveEndTime", c.get("liveEndTime"),
                "sellType", c.get("sellType"), "viewcount", num(c.get("viewcount")), "buyPrice", Store.dbl(c.get("buyPrice")),
                "memberCourse", is(c, "memberCourse"), "isMemberCourse", is(c, "memberCourse")));
        return view;
    }

    /** The subject of that id at any depth of the tree, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> subject(List<Map<String, Object>> tree, Object id) {
        for (Map<String, Object> node : tree) {
            Map<String, Object> found = same(node.get("subjectId"), id) ? node
                    : subject((List<Map<String, Object>>) node.getOrDefault("childSubjectList", List.of()), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Object netCourseList(Req r) {
        String name = p(r, "courseName"), subject = p(r, "subjectId"), sellType = p(r, "sellType"), suit = p(r, "suitobj"), area = p(r, "area");
        Map<String, Object> under = subject(store.rows("subjects"), subject);
        List<Map<String, Object>> list = netCourses(c -> (name == null || s(c, "name").contains(name))
                && (subject == null || "-1".equals(subject) || "0".equals(subject) || under != null && subject(List.of(under), c.get("subjectId")) != null)
                && (sellType == null || same(c.get("sellType"), sellType)) && (suit == null || same(c.get("suitobj"), suit))
                && (any(area) || same(c.get("area"), area)), this::netItem);
        Comparator<Map<String, Object>> order = "hot".equals(p(r, "order")) ? Comparator.comparingLong(c -> -num(c.get("viewcount")))
                : "priceAsc".equals(p(r, "order")) ? Comparator.comparingDouble(c -> Store.dbl(c.get("buyPrice")))
                : "priceDesc".equals(p(r, "order")) ? Comparator.comparingDouble(c -> -Store.dbl(c.get("buyPrice")))
                : Comparator.comparingLong(c -> -num(c.get("courseId")));
        list.sort(order);
        int page = page(r, "currentPage"), size = p(r, "pageSize") == null ? 10 : page(r, "pageSize");
        return okB(m("totalPage", (list.size() + size - 1) / size, "courseList", slice(list, page, size)));
    }

    private Object subjects(Req r) {
        Map<String, Object> node = subject(store.rows("subjects"), p(r, "subjectId"));
        return node == null ? errB("没有该分类") : okB(m("childSubjectList", node.getOrDefault("childSubjectList", List.of())));
    }

    private Object experts(Req r) {
        List<Map<String, Object>> list = store.rows("experts");
        int page = page(r, "currentPage"), size = p(r, "pageSize") == null ? 10 : page(r, "pageSize");
        return okB(m("page", m("totalPageSize", (list.size() + size - 1) / size), "expertList", slice(list, page, size)));
    }

    private Object learningRecords(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> x : store.findAll("learning", "global_id", p(r, "globalId"))) {
            Map<String, Object> c = store.find("net_courses", "courseId", x.get("courseId"));
            list.add(m("courseId", x.get("courseId"), "courseName", s(c, "name"), "kpointName", x.get("kpointName"),
                    "logo", s(c, "logo"), "videourl", x.get("videourl")));
        }
        Collections.reverse(list);
        int page = page(r, "currentPage"), size = p(r, "pageSize") == null ? 10 : page(r, "pageSize");
        return okB(m("totalPageSize", (list.size() + size - 1) / size, "studylist", slice(list, page, size)));
    }

    private List<Map<String, Object>> purchases(String globalId, boolean liveNowOnly) {
        String now = now();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> x : store.findAll("purchases", "global_id", globalId)) {
            Map<String, Object> c = store.find("net_courses", "courseId", x.get("courseId"));
            if (c != null && (!liveNowOnly || "LIVE".equals(s(c, "sellType")) && c.get("liveBeginTime") != null
                    && s(c, "liveBeginTime").compareTo(now) <= 0 && now.compareTo(s(c, "liveEndTime")) <= 0)) {
                Map<String, Object> view = netItem(c);
                view.putAll(m("authTime", x.get("authTime"), "currentPrice", Store.dbl(c.get("buyPrice")), "remainDays", num(x.get("remainDays")),
                        "lessionnum", num(x.get("lessionnum")), "title", x.get("title")));
                list.add(liveNowOnly ? netBrief(c) : view);
            }
        }
        return list;
    }

    private Object liveNow(Req r) {
        return okB(purchases(p(r, "globalId"), true));
    }

    private Object bought(Req r) {
        return okB(purchases(p(r, "globalId"), false));
    }

    /** A top-up record that stays unpaid: only a test's Store.markPaid credits it. */
    private Object addNoPayRecord(Req r) {
        Map<String, Object> u = store.user(p(r, "user_id"));
        double money = Store.dbl(p(r, "money"));
        if (u == null) {
            return err("请先登录");
        }
        if (money <= 0 || !("50000".equals(p(r, "pay_method")) || "60000".equals(p(r, "pay_method")))) {
            return err(money <= 0 ? "请输入正确的金额" : "不支持的支付方式");
        }
        Map<String, Object> record = store.insert("pay_records", "user_id", u.get("id"), "money", money, "pay_method", p(r, "pay_method"),
                "paid", false, "created_at", now());
        return ok("pay_url", "http://service.example/bank_money_records/pay_page?record_id=" + record.get("id"));
    }

    /** The pay_url of a top-up record or course order: WeChat's pay parameters, else a page that shows it unpaid (or paid by a test). */
    private Object payPage(Map<String, Object> x, String title) {
        if (x == null) {
            return Raw.html("支付", "<p>没有该支付记录。</p>");
        }
        if ("60000".equals(s(x, "pay_method"))) {
            // In this stub appid, partnerid and sign are always empty strings and prepayid is just
            // "prepay" plus the record id. A real WeChat Pay order differs: its prepay id comes
            // from WeChat, and its parameters carry the merchant's app id and a signature.
            return m("appid", "", "partnerid", "", "prepayid", "prepay" + x.get("id"), "noncestr", token(),
                    "timestamp", System.currentTimeMillis() / 1000, "package", "Sign=WXPay", "sign", "");
        }
        return Raw.html(title, "<p>支付金额：" + x.get("money") + " 元</p><p>" + (is(x, "paid") ? "已支付" : "未支付") + "</p>");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lessons(Map<String, Object> c) {
        return (List<Map<String, Object>>) c.getOrDefault("lessons", List.of());
    }

    private boolean boughtCourse(String globalId, Object courseId) {
        return store.findAll("purchases", "global_id", globalId).stream().anyMatch(x -> same(x.get("courseId"), courseId));
    }

    private Map<String, Object> favourite(String globalId, Object courseId) {
        return store.findAll("favourites", "global_id", globalId).stream().filter(x -> same(x.get("courseId"), courseId)).findFirst().orElse(null);
    }

    /** A network course with its teacher and lessons (the course's own row heads the catalog); isok once bought or free. */
    private Object netCourseDetail(Req r) {
        Map<String, Object> c = store.find("net_courses", "courseId", p(r, "courseId"));
        if (c == null) {
            return errB("课程不存在");
        }
        Map<String, Object> course = netItem(c);
        course.putAll(m("courseLogo", c.get("logo"), "context", c.get("context"), "duration", num(c.get("duration")), "loseTime", "365",
                "suitobj", num(c.get("suitobj")), "isFav", favourite(p(r, "globalId"), c.get("courseId")) == null ? "0" : "1",
                "teacherList", List.of(m("name", c.get("teacher")))));
        List<Object> catalog = new ArrayList<>(List.of(m("videoName", c.get("name"), "courseId", c.get("courseId"))));
        for (Map<String, Object> x : lessons(c)) {
            Map<String, Object> lesson = new LinkedHashMap<>(x);
            lesson.put("courseId", c.get("courseId"));
            catalog.add(lesson);
        }
        boolean isok = Store.dbl(c.get("buyPrice")) == 0 || boughtCourse(p(r, "globalId"), c.get("courseId"));
        return okB(m("isok", isok, "course", course, "catalogList", List.of(catalog)));
    }

    private Object favourCourse(Req r) {
        Map<String, Object> c = store.find("net_courses", "courseId", p(r, "courseId"));
        if (c == null || store.find("users", "global_id", p(r, "globalId")) == null) {
            return errB(c == null ? "课程不存在" : "请先登录");
        }
        if (favourite(p(r, "globalId"), c.get("courseId")) == null) {
            store.insert("favourites", "global_id", p(r, "globalId"), "courseId", c.get("courseId"));
        }
        return okB(null);
    }

    /** One more view of the course; the lesson becomes the user's latest learning record. */
    private Object playTimes(Req r) {
        Map<String, Object> c = store.find("net_courses", "courseId", p(r, "courseId"));
        String g = p(r, "globalId"), video = p(r, "kpointId");
        Map<String, Object> lesson = c == null ? null : lessons(c).stream().filter(x -> same(x.get("videoUrl"), video)).findFirst().orElse(null);
        if (lesson == null || store.find("users", "global_id", g) == null) {
            return errB("课时不存在");
        }
        c.put("viewcount", num(c.get("viewcount")) + 1);
        store.rows("learning").removeIf(x -> same(x.get("global_id"), g) && same(x.get("videourl"), video));
        store.insert("learning", "global_id", g, "courseId", c.get("courseId"), "kpointName", lesson.get("videoName"), "videourl", video);
        return okB(null);
    }

    /** An order for a network course at its price: paid from the balance (no pay_method) or left unpaid for Alipay / WeChat. */
    private Object courseOrder(Req r) {
        Map<String, Object> u = store.user(p(r, "user_id"));
        Map<String, Object> c = store.find("net_courses", "courseId", p(r, "course_id"));
        if (u == null || c == null || p(r, "order_id") == null) {
            return err(u == null ? "请先登录" : "订单信息不全");
        }
        String method = p(r, "pay_method");
        store.insert("course_orders", "order_id", p(r, "order_id"), "user_id", u.get("id"), "courseId", c.get("courseId"),
                "money", Store.dbl(c.get("buyPrice")), "pay_method", method, "paid", false, "created_at", now());
        return ok("pay_url", method == null ? "" : "http://service.example/online_course_orders/pay_page?order_id=" + p(r, "order_id"));
    }

    /** Pays a course order from the balance: the course becomes the user's purchase. */
    private Object deductMoney(Req r) {
        Map<String, Object> u = store.user(p(r, "user_id"));
        Map<String, Object> o = store.find("course_orders", "order_id", p(r, "order_id"));
        if (u == null || o == null || !same(o.get("user_id"), u.get("id")) || is(o, "paid")) {
            return err("订单不存在");
        }
        double money = Store.dbl(o.get("money"));
        if (Store.dbl(u.get("money")) < money) {
            return err("余额不足");
        }
        Map<String, Object> c = store.find("net_courses", "courseId", o.get("courseId"));
        u.put("money", Store.dbl(u.get("money")) - money);
        o.put("paid", true);
        store.insert("purchases", "global_id", u.get("global_id"), "courseId", o.get("courseId"), "authTime",
                LocalDateTime.now().format(Store.SECOND), "remainDays", 365, "lessionnum", lessons(c).size(), "title", c.get("name"));
        return ok();
    }

    private Object userPopup(Req r) {
        for (Map<String, Object> x : store.findAll("user_popups", "user_id", p(r, "user_id"))) {
            if (!is(x, "read")) {
                return ok("result", m("id", x.get("id"), "info", x.get("info"), "share_packet_return_money", x.get("share_packet_return_money")));
            }
        }
        return err("暂无消息", "result", null);
    }

    private Object readUserPopup(Req r) {
        Map<String, Object> x = store.find("user_popups", "id", p(r, "message_id"));
        if (x == null || !same(x.get("user_id"), p(r, "user_id"))) {
            return err("消息不存在");
        }
        x.put("read", true);
        return ok();
    }

    @SuppressWarnings("unchecked")
    private Object shareReward(Req r) {
        Map<String, Object> u = store.user(p(r, "user_id"));
        Map<String, Object> share = null;
        Object popup = store.settings.get("official_popup");
        if (popup instanceof Map && same(((Map<String, Object>) popup).get("id"), p(r, "activity_id"))) {
            share = (Map<String, Object>) ((Map<String, Object>) popup).get("share_return_money");
        }
        for (Map<String, Object> x : store.rows("user_popups")) {
            Map<String, Object> packet = (Map<String, Object>) x.get("share_packet_return_money");
            if (packet != null && same(packet.get("id"), p(r, "share_id")) && same(x.get("user_id"), p(r, "user_id"))) {
                share = packet;
            }
        }
        if (u == null || share == null || !same(share.get("id"), p(r, "share_id"))) {
            return err("分享活动不存在");
        }
        for (Map<String, Object> x : store.findAll("share_rewards", "user_id", u.get("id"))) {
            if (same(x.get("share_id"), share.get("id"))) {
                return err("已领取过分享奖励");
            }
        }
        store.insert("share_rewards", "user_id", u.get("id"), "activity_id", p(r, "activity_id"), "share_id", share.get("id"),
                "money", share.get("money"), "at", now());
        u.put("money", Store.dbl(u.get("money")) + Store.dbl(share.get("money")));
        return ok("msg", "分享成功，奖励已到账");
    }

    private Map<String, Object> signedToday(Object userId) {
        String today = LocalDate.now().format(Store.DAY);
        return store.findAll("signs", "user_id", userId).stream().filter(x -> today.equals(x.get("day"))).findFirst().orElse(null);
    }

    private Object signCheck(Req r) {
        Map<String, Object> u = store.user(p(r, "user_id"));
        if (u == null) {
            return err("用户不存在");
        }
        return ok("is_sign", signedToday(u.get("id")) != null, "is_first", store.findAll("signs", "user_id", u.get("id")).isEmpty(),
                "url", "http://service.example/sign_page?user_id=" + u.get("id"));
    }

    private Object signPage(Req r, boolean sign) {
        Map<String, Object> u = store.user(p(r, "user_id"));
        if (u == null) {
            return Raw.html("签到", "<p>请先登录。</p>");
        }
        Map<String, Object> today = signedToday(u.get("id"));
        if (sign && today == null) {
            today = store.insert("signs", "user_id", u.get("id"), "day", LocalDate.now().format(Store.DAY));
            addPoints(u, reward("sign"));
        }
        String body = "<p>累计签到 " + store.findAll("signs", "user_id", u.get("id")).size() + " 天，积分 " + num(u.get("points")) + "</p>";
        body += today == null ? "<p><a href=\"http://service.example/sign_page/sign?user_id=" + u.get("id") + "\">签到</a></p>"
                : "<p>今日已签到</p><p><button onclick=\"window.xxx.showToast('我在签到领积分','每天签到领积分',"
                + "'http://media.example/sign/logo.png','" + today.get("id") + "','1','/sign_share_callback')\">分享</button></p>";
        return Raw.html("签到", body);
    }

    private Object signShare(Req r) {
        Map<String, Object> sign = store.find("signs", "id", p(r, "draw_id"));
        if (sign == null || !same(sign.get("user_id"), p(r, "user_id"))) {
            return err("分享记录无效");
        }
        store.insert("sign_shares", "user_id", p(r, "user_id"), "draw_id", p(r, "draw_id"), "share_type", p(r, "share_type"),
                "share_position", p(r, "share_position"), "at", now());
        return ok("msg", "分享成功");
    }

    private Object feedback(Req r) {
        if (p(r, "content") == null) {
            return err("反馈内容不能为空");
        }
        store.insert("feedback", "classid", p(r, "classid"), "userid", p(r, "userid"), "content", p(r, "content"), "at", now());
        return ok("msg", "反馈成功");
    }

    private Object systemTime(Req r) {
        Map<?, ?> body = Store.GSON.fromJson(new String(r.body, StandardCharsets.UTF_8), Map.class);
        return body != null && "GetSysTime".equals(body.get("method")) ? m("result", true, "time", System.currentTimeMillis() / 1000)
                : m("result", false);
    }

    // ---------------------------------------------------------------- pictures, files, pages

    private Object staticFile(Req r) {
        String ext = extension(r.path, "").replace(".", "");
        byte[] uploaded = store.uploads.get(r.path);
        if (uploaded != null) {
            return new Raw(200, "png".equals(ext) ? "image/png" : "image/jpeg", uploaded);
        }
        if (IMAGES.contains(ext)) {
            return new Raw(200, "image/png", BackendServer.placeholderPng(r.path, 96, 96));
        }
        Object files = store.settings.get("files");
        Object size = files instanceof Map ? ((Map<?, ?>) files).get(r.path) : null;
        if (size != null) {
            return BackendServer.file(r.path, (int) num(size), r.headers.getFirst("Range"));
        }
        if ("html".equals(ext) || "htm".equals(ext)) {
            return Raw.html(esc(r.host), "<p>" + esc(r.host + r.path) + "</p>");
        }
        return new Raw(404, "application/json; charset=utf-8", "{\"ret\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
    }
}
