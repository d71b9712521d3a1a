/*
 * Part of the stand-in for the app's content/account server (stubs/musicserver): accounts and
 * sessions. Registers users with an SMS code that it prints on its console (it sends no SMS), logs
 * users in and out with the SID it issues, binds accounts, keeps profiles and photos. Passwords and
 * check codes are stored and compared as the app sends them (already encrypted by the app). It also
 * stands in for the operator's (PLDT) sign-on page, which approves at once for one local operator
 * user (sign-in service, not rebuilt).
 */
package musicserver;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Accounts
{
    static final String PHONE = "0";

    static final String PSEUDO = "10";

    static final String PLDT = "12";

    static final String FACEBOOK = "13";

    static final String TRUEID = "14";

    private static final String SSO_PROFILE = "/pe/restservices/saes_pe/UserManage/musicUserSSOProfile";

    private static final String[] TYPES = {PHONE, PSEUDO, PLDT, FACEBOOK, TRUEID};

    private final SecureRandom mRandom = new SecureRandom();

    /** Users by "type:id" of each of their identities. */
    private final Map<String, User> mUsers = new HashMap<String, User>();

    /** The last SMS code made for a phone number. */
    private final Map<String, String> mSmsCodes = new HashMap<String, String>();

    private final Map<String, byte[]> mPhotos = new HashMap<String, byte[]>();

    /** The one user of the operator's sign-on stand-in. */
    private static final String OPERATOR_USER = "pldtuser1";

    /** Tickets the operator's page gave: ticket -> {cmdType, the SID it answered, once shown}. */
    private final Map<String, String[]> mTickets = new HashMap<String, String[]>();

    private int mUserSeq = 100000;

    static class User
    {
        String mInternalId;

        /** Identities by type (phone "0", pseudo "10", Facebook "13", ...). */
        final Map<String, String> mIds = new LinkedHashMap<String, String>();

        String mPassword;

        String mSid;

        String mImei;

        final Map<String, String> mProfile = new LinkedHashMap<String, String>();

        /** Favourites: content type -> content id -> time added. */
        final Map<String, Map<String, String>> mFavourites = new HashMap<String, Map<String, String>>();

        final Map<String, UserData.OwnList> mLists = new LinkedHashMap<String, UserData.OwnList>();

        /** Cart: product code -> {contentType, contentCode, time, id}. */
        final Map<String, String[]> mCart = new LinkedHashMap<String, String[]>();

        final Set<String> mHidden = new LinkedHashSet<String>();

        /** Paid assets; nothing is ever added, since orders answer unpaid. */
        final List<Map<String, Object>> mPurchases = new ArrayList<Map<String, Object>>();

        final List<Map<String, Object>> mSubscriptions = new ArrayList<Map<String, Object>>();

        final List<Map<String, Object>> mTones = new ArrayList<Map<String, Object>>();

        final List<Map<String, Object>> mSettings = new ArrayList<Map<String, Object>>();

        String phone()
        {
            return mIds.get(PHONE);
        }

        /** The identity the app keeps as the real user id: the phone number if bound, else the first one. */
        Map<String, Object> userID()
        {
            String type = mIds.containsKey(PHONE) ? PHONE : mIds.keySet().iterator().next();
            return Catalogue.map("id", mIds.get(type), "type", type);
        }
    }

    void register(MusicServer server)
    {
        server.on("getMusicUserValidateCode", this::getMusicUserValidateCode);
        server.on("checkValidateCode", this::checkValidateCode);
        server.on("openMusicAccount", this::openMusicAccount);
        server.on("musicUserlogIn", this::musicUserlogIn);
        server.on("musicUserlogout", this::musicUserlogout);
        server.on("checkUserPassword", this::checkUserPassword);
        server.on("updateMusicUserPassword", this::updateMusicUserPassword);
        server.on("boundUserAccount", this::boundUserAccount);
        server.on("getMSISDN", this::getMSISDN);
        server.on("musicPLDTSSOCommand", this::operatorSignOn);
        server.on("musicUserSSOProfile", this::musicUserSSOProfile);
        server.on("getMusicUserInfo", this::getMusicUserInfo);
        server.on("editMusicUserInfo", this::editMusicUserInfo);
    }

    User find(String id, String type)
    {
        if (id == null)
        {
            return null;
        }
        User user = mUsers.get(type + ":" + id);
        for (int i = 0; user == null && i < TYPES.length; i++)
        {
            user = mUsers.get(TYPES[i] + ":" + id);
        }
        return user;
    }

    /** The caller named by the body's userID, without a session check (for public answers). */
    User caller(MusicServer.Call call)
    {
        return find(call.userId(), call.userType());
    }

    /**
     * The caller, for actions that need a session: the body's userID must name a user that holds a
     * SID, and the Authorization header must be signed with that SID (Base64 of SHA-256 over
     * SID + timeStamp + action path). Else the answer is the session-invalid code.
     */
    User session(MusicServer.Call call)
    {
        User user = caller(call);
        if (user == null || user.mSid == null)
        {
            call.fail(MusicServer.SESSION_INVALID, "not logged in");
            return null;
        }
        String source = call.mAuth.get("authenticatorSource");
        String time = call.mAuth.get("timeStamp");
        if (source == null || time == null || !source.replace(' ', '+').equals(sign(user.mSid, time + call.mPath)))
        {
            call.fail(MusicServer.SESSION_INVALID, "session expired");
            return null;
        }
        return user;
    }

    static String sign(String sid, String text)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return Base64.getEncoder().encodeToString(md.digest((sid + text).getBytes(StandardCharsets.UTF_8)));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private String newSid()
    {
        byte[] b = new byte[16];
        mRandom.nextBytes(b);
        return MusicServer.hex(b);
    }

    private User create(String id, String type)
    {
        User user = new User();
        user.mInternalId = String.valueOf(++mUserSeq);
        user.mIds.put(type, id);
        user.mProfile.put("nickName", PHONE.equals(type) ? id : "Guest" + user.mInternalId);
        mUsers.put(type + ":" + id, user);
        return user;
    }

    private boolean empty(String s)
    {
        return s == null || s.length() == 0;
    }

    private boolean codeMatches(String phone, String code)
    {
        return !empty(code) && code.equals(mSmsCodes.get(phone));
    }

    // ---- codes, register ----

    void getMusicUserValidateCode(MusicServer.Call call)
    {
        String phone = call.userId();
        String codeType = call.str("codeType");
        if (empty(phone))
        {
            call.fail(MusicServer.FAILED, "no phone number");
            return;
        }
        boolean known = mUsers.containsKey(PHONE + ":" + phone);
        if ("1".equals(codeType) && known)
        {
            call.fail(MusicServer.ACCOUNT_EXISTS, "phone number already registered");
            return;
        }
        if (("2".equals(codeType) || "3".equals(codeType)) && !known)
        {
            call.fail(MusicServer.FAILED, "account does not exist");
            return;
        }
        String code = String.format("%06d", Integer.valueOf(mRandom.nextInt(1000000)));
        mSmsCodes.put(phone, code);
        System.out.println("[sms] verification code for " + phone + " (codeType " + codeType + "): " + code);
    }

    void checkValidateCode(MusicServer.Call call)
    {
        if (!codeMatches(call.userId(), call.str("validateCode")))
        {
            call.fail(MusicServer.FAILED, "wrong verification code");
        }
    }

    void openMusicAccount(MusicServer.Call call)
    {
        String phone = call.userId();
        String password = call.str("accountPassword");
        if (empty(phone) || empty(password))
        {
            call.fail(MusicServer.FAILED, "phone number and password needed");
            return;
        }
        if (mUsers.containsKey(PHONE + ":" + phone))
        {
            call.fail(MusicServer.FAILED, "phone number already registered");
            return;
        }
        if (!codeMatches(phone, call.str("validateCode")))
        {
            call.fail(MusicServer.FAILED, "wrong verification code");
            return;
        }
        mSmsCodes.remove(phone);
        User user = create(phone, PHONE);
        user.mPassword = password;
        user.mSid = newSid();
        call.put("SID", user.mSid);
        call.put("internalUserID", user.mInternalId);
        putService(call, user);
    }

    private void putService(MusicServer.Call call, User user)
    {
        for (Map<String, Object> sub : user.mSubscriptions)
        {
            Map<?, ?> service = (Map<?, ?>) sub.get("musicServiceInfo");
            call.put("validServiceID", service.get("serviceID"));
            call.put("validServiceName", service.get("serviceName"));
            call.put("validServiceDesc", service.get("description"));
        }
    }

    // ---- login, logout ----

    void musicUserlogIn(MusicServer.Call call)
    {
        String id = call.userId();
        String type = call.userType();
        String pswType = call.str("pswType");
        String password = call.str("accountPassword");
        if (empty(id))
        {
            call.fail(MusicServer.FAILED, "no account");
            return;
        }
        if (empty(type))
        {
            type = PHONE;
        }
        User user = PHONE.equals(type) ? mUsers.get(PHONE + ":" + id) : find(id, type);
        boolean created = false;
        if ("1".equals(pswType))
        {
            if (!codeMatches(id, password))
            {
                call.fail(MusicServer.AUTH_FAILED, "wrong verification code");
                return;
            }
            mSmsCodes.remove(id);
        }
        if (user == null)
        {
            if (!"1".equals(call.str("isAutoOpen")))
            {
                call.fail(MusicServer.FAILED, "account does not exist");
                return;
            }
            user = create(id, type);
            created = true;
        }
        if ("2".equals(pswType) && (user.mPassword == null || !user.mPassword.equals(password)))
        {
            call.fail(MusicServer.AUTH_FAILED, "wrong password");
            return;
        }
        String imei = call.str("IMEI");
        if (!created && user.mSid != null && user.mImei != null && !user.mImei.equals(imei)
            && !"1".equals(call.str("isForceLogin")))
        {
            call.fail(MusicServer.LOGGED_IN_ELSEWHERE, "logged in on another device");
            return;
        }
        user.mSid = newSid();
        user.mImei = imei;
        call.put("SID", user.mSid);
        call.put("internalUserID", user.mInternalId);
        call.put("phoneNumber", user.phone());
        call.put("userID", user.userID());
        putService(call, user);
    }

    void musicUserlogout(MusicServer.Call call)
    {
        User user = session(call);
        if (user != null)
        {
            user.mSid = null;
            user.mImei = null;
        }
    }

    // ---- passwords ----

    void checkUserPassword(MusicServer.Call call)
    {
        User user = session(call);
        if (user != null && (user.mPassword == null || !user.mPassword.equals(call.str("checkCode"))))
        {
            call.fail(MusicServer.AUTH_FAILED, "wrong password");
        }
    }

    void updateMusicUserPassword(MusicServer.Call call)
    {
        String phone = call.userId();
        String newPassword = call.str("newPassword");
        User user = mUsers.get(PHONE + ":" + phone);
        if (user == null)
        {
            call.fail(MusicServer.FAILED, "account does not exist");
            return;
        }
        if (empty(newPassword))
        {
            call.fail(MusicServer.FAILED, "no new password");
            return;
        }
        if ("2".equals(call.str("updateType")))
        {
            if (!codeMatches(phone, call.str("validateCode")))
            {
                call.fail(MusicServer.FAILED, "wrong verification code");
                return;
            }
            mSmsCodes.remove(phone);
        }
        else
        {
            if (session(call) == null)
            {
                return;
            }
            if (user.mPassword == null || !user.mPassword.equals(call.str("oldPassword")))
            {
                call.fail(MusicServer.AUTH_FAILED, "wrong old password");
                return;
            }
        }
        user.mPassword = newPassword;
    }

    // ---- binding ----

    void boundUserAccount(MusicServer.Call call)
    {
        User user = session(call);
        if (user == null)
        {
            return;
        }
        Map<String, Object> bound = call.obj("boundAccountInfo");
        String id = MusicServer.Call.str(bound, "id");
        String type = MusicServer.Call.str(bound, "type");
        if (empty(id) || empty(type))
        {
            call.fail(MusicServer.FAILED, "no account to bind");
            return;
        }
        if (user.mIds.containsKey(type))
        {
            call.fail(MusicServer.FAILED, "an account of this type is already bound");
            return;
        }
        User target = user;
        if (PHONE.equals(type))
        {
            if (!codeMatches(id, call.str("validateCode")))
            {
                call.fail(MusicServer.FAILED, "wrong verification code");
                return;
            }
            User owner = mUsers.get(PHONE + ":" + id);
            String password = call.str("accountPassword");
            if (owner != null)
            {
                if (owner.mPassword == null || !owner.mPassword.equals(password))
                {
                    call.fail(MusicServer.AUTH_FAILED, "wrong password");
                    return;
                }
                target = owner;
            }
            else
            {
                if (empty(password))
                {
                    call.fail(MusicServer.FAILED, "no password");
                    return;
                }
                user.mPassword = password;
            }
            mSmsCodes.remove(id);
        }
        else if (mUsers.containsKey(type + ":" + id))
        {
            call.fail(MusicServer.FAILED, "account already bound to another user");
            return;
        }
        if (target != user)
        {
            for (Map.Entry<String, String> e : user.mIds.entrySet())
            {
                target.mIds.put(e.getKey(), e.getValue());
                mUsers.put(e.getKey() + ":" + e.getValue(), target);
            }
            user.mSid = null;
        }
        else
        {
            target.mIds.put(type, id);
            mUsers.put(type + ":" + id, target);
        }
        target.mSid = newSid();
        target.mImei = user.mImei;
        call.put("userID", target.userID());
        call.put("replaceSID", target.mSid);
        call.put("internalUserID", target.mInternalId);
        putService(call, target);
    }

    /** Header enrichment (the phone number of the mobile connection) only exists on a carrier's network. */
    void getMSISDN(MusicServer.Call call)
    {
        call.fail(MusicServer.FAILED, "phone number of this connection is unknown");
    }

    /**
     * The operator's sign-on (cmdType 1 register, 2 login, 3 change password, 4 payment) runs on the
     * operator's site: the answer is the address of its page, which sends the browser back to this
     * server's musicUserSSOProfile with a ticket. The stand-in page is served here under another host
     * name, since the app ends the flow at the first address that starts with its server's.
     */
    void operatorSignOn(MusicServer.Call call)
    {
        int cmdType = call.num("cmdType", 0);
        if (cmdType < 1 || cmdType > 4)
        {
            call.fail(MusicServer.FAILED, "unknown cmdType");
            return;
        }
        call.put("forwardURL", "http://localhost:" + call.mPort + "/operator/authorize?cmdType=" + cmdType
            + "&redirect_uri=" + URLEncoder.encode(call.mBaseUrl + SSO_PROFILE, StandardCharsets.UTF_8));
    }

    /** The operator's page: approves at once for its one user and gives the return address a ticket. */
    String operatorApprove(Map<String, String> params)
    {
        String cmdType = params.get("cmdType");
        String back = params.get("redirect_uri");
        if (empty(cmdType) || empty(back))
        {
            return null;
        }
        String ticket = newSid();
        mTickets.put(ticket, new String[] {cmdType, null});
        System.out.println("[operator] cmdType " + cmdType + " approved for operator user " + OPERATOR_USER);
        return back + "?ticket=" + ticket;
    }

    /**
     * The return address of the operator's page, asked by the browser and then by the app: the first
     * showing of a ticket registers the operator user, logs it in (opening its account if it has none,
     * as the operator vouches for it) or takes its password change; a later showing answers the same.
     */
    void musicUserSSOProfile(MusicServer.Call call)
    {
        String[] ticket = mTickets.get(call.mQuery.get("ticket"));
        if (ticket == null || "4".equals(ticket[0]))
        {
            call.fail(MusicServer.FAILED, "no sign-on ticket");
            return;
        }
        boolean password = "3".equals(ticket[0]);
        User user = mUsers.get(PLDT + ":" + OPERATOR_USER);
        if (ticket[1] == null)
        {
            if (user != null && "1".equals(ticket[0]))
            {
                call.fail(MusicServer.FAILED, "operator account already registered");
                return;
            }
            if (user == null && password)
            {
                call.fail(MusicServer.FAILED, "account does not exist");
                return;
            }
            if (user == null)
            {
                user = create(OPERATOR_USER, PLDT);
            }
            if (password)
            {
                System.out.println("[operator] password changed for operator user " + OPERATOR_USER);
            }
            else
            {
                user.mSid = newSid();
            }
            ticket[1] = password ? "" : user.mSid;
        }
        else if (!password && !ticket[1].equals(user.mSid))
        {
            call.fail(MusicServer.FAILED, "ticket already used");
            return;
        }
        call.put("userID", user.userID());
        if (!password)
        {
            call.put("SID", user.mSid);
            call.put("internalUserID", user.mInternalId);
            putService(call, user);
        }
    }

    // ---- profile ----

    void getMusicUserInfo(MusicServer.Call call)
    {
        User user = session(call);
        if (user == null)
        {
            return;
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>(user.mProfile);
        info.put("phoneNum", user.phone());
        info.put("userRole", "1");
        info.put("brandNamePair", Catalogue.map("code", "b1", "name", "Music Store"));
        List<Object> ids = new ArrayList<Object>();
        for (Map.Entry<String, String> e : user.mIds.entrySet())
        {
            ids.add(Catalogue.map("id", e.getValue(), "type", e.getKey()));
        }
        Map<String, Object> userInfo = Catalogue.map("musicUserInfo", info, "phoneNumber", user.phone(), "userID",
            user.userID(), "userIDs", ids, "internalUserID", user.mInternalId, "rbtUserInfo",
            Catalogue.map("isRbtUser", user.phone() == null ? "0" : "1", "rbtCount",
                String.valueOf(user.mTones.size()), "status", "1"));
        call.put("userInfos", Catalogue.single(userInfo));
    }

    void editMusicUserInfo(MusicServer.Call call)
    {
        User user = session(call);
        if (user == null)
        {
            return;
        }
        Map<String, Object> info = call.obj("musicUserInfo");
        if (info == null)
        {
            call.fail(MusicServer.FAILED, "no user info");
            return;
        }
        String[] keys = {"nickName", "sex", "signature", "email", "birthday", "acceptPromoInfo", "headFigureURL"};
        for (String key : keys)
        {
            String value = MusicServer.Call.str(info, key);
            if (value != null)
            {
                user.mProfile.put(key, value);
            }
        }
        String figure = MusicServer.Call.str(info, "headFigure");
        if (!empty(figure))
        {
            byte[] bytes;
            try
            {
                bytes = Base64.getMimeDecoder().decode(figure);
            }
            catch (IllegalArgumentException e)
            {
                call.fail(MusicServer.FAILED, "photo is not Base64");
                return;
            }
            String ext = MusicServer.Call.str(info, "headFigureFileType");
            String name = user.mInternalId + "." + (empty(ext) ? "png" : ext.toLowerCase());
            mPhotos.put(name, bytes);
            user.mProfile.put("headFigureFileType", ext);
            user.mProfile.put("headFigureURL", call.url("photo/" + name + "?v=" + Integer.toHexString(figure.hashCode())));
        }
    }

    List<User> allUsers()
    {
        return new ArrayList<User>(new LinkedHashSet<User>(mUsers.values()));
    }

    byte[] getPhoto(String name)
    {
        return mPhotos.get(name);
    }
}
