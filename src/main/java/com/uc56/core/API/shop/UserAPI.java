/*
 * Account operations for a store user: login, logout, password change, registration and phone
 * verification. Each method fills in a request object and names the remote operation in its method
 * string. It then passes the request, the listener and the response class to the inherited request
 * method. A shared instance comes from getInstance.
 */
package com.uc56.core.API.shop;

import android.content.Context;

import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseAPI;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.shop.req.RegisterReq;
import com.uc56.core.API.shop.req.UserChangepwdReq;
import com.uc56.core.API.shop.req.UserLoginReq;
import com.uc56.core.API.shop.req.UserLogoutReq;
import com.uc56.core.API.shop.req.VerifycodeReq;
import com.uc56.core.API.shop.resp.UserLoginResp;

public class UserAPI extends BaseAPI {

    private static UserAPI instance;
    /**
     * Public, so callers may also build instances apart from the shared one.
     */
    public UserAPI(Context context) {
        super(context);
    }
    /**
     * Creates the shared instance on the first call; later calls keep it and overwrite its context
     * with the argument.
     */
    public static UserAPI getInstance(Context context) {
        if (instance == null) {
            instance = new UserAPI(context);
        }else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Sends account_no and password via store.user.login and expects a UserLoginResp.
     */
    public void login(String account_no, String password, final APIListener<UserLoginResp> apiListener){
        UserLoginReq userLoginReq = new UserLoginReq();
        userLoginReq.account_no = account_no;
        userLoginReq.password = password;
        userLoginReq.method = "store.user.login";
        request(userLoginReq, apiListener, UserLoginResp.class);
    }

    /**
     * Carries only the method string store.user.logout.
     */
    public void logout(final APIListener<BaseResp> apiListener){
        UserLogoutReq userLogoutReq = new UserLogoutReq();
        userLogoutReq.method = "store.user.logout";
        request(userLogoutReq, apiListener, BaseResp.class);
    };

    /**
     * Sends both the current and the new password.
     */
    public void changepwd(String password, String new_password, final APIListener<BaseResp> apiListener){
        UserChangepwdReq userChangepwdReq = new UserChangepwdReq();
        userChangepwdReq.password = password;
        userChangepwdReq.new_password = new_password;
        // Uses the operation name store.user.changepwd, and the reply is a plain BaseResp.
        userChangepwdReq.method = "store.user.changepwd";
        request(userChangepwdReq, apiListener, BaseResp.class);
    };

    /**
     * Submits charger_name, charger_telephone, store_name and store_address via
     * store.user.register.
     */
    public void register(String charger_name, String charger_telephone,
                         String store_name, String store_address, final APIListener<BaseResp> apiListener){
        RegisterReq registerReq = new RegisterReq();
        registerReq.charger_name = charger_name;
        registerReq.charger_telephone = charger_telephone;
        registerReq.store_name = store_name;
        registerReq.store_address = store_address;

        registerReq.method = "store.user.register";
        request(registerReq, apiListener, BaseResp.class);
    };

    /**
     * Asks for a verification code for the given telephone via store.user.verifycode.
     */
    public void verifycode(String telephone, final APIListener<BaseResp> apiListener){
        VerifycodeReq verifycodeReq = new VerifycodeReq();
        verifycodeReq.telephone = telephone;
        verifycodeReq.method = "store.user.verifycode";
        request(verifycodeReq, apiListener, BaseResp.class);
    };

    /**
     * Reuses VerifycodeReq but sets charger_name, charger_telephone and verify_code instead of
     * telephone, and sends it as store.user.registerverify.
     */
    public void verifycodeCheck(String charger_name, String charger_telephone,
                                String verify_code, final APIListener<BaseResp> apiListener){
        VerifycodeReq verifycodeReq = new VerifycodeReq();
        verifycodeReq.charger_name = charger_name;
        verifycodeReq.charger_telephone = charger_telephone;
        verifycodeReq.verify_code = verify_code;

        verifycodeReq.method = "store.user.registerverify";
        request(verifycodeReq, apiListener, BaseResp.class);
    };

}
