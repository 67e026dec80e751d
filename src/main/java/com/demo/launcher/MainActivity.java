/*
 * A demo screen that drives the game SDK. onCreate starts juhexykjsdk init with this activity as
 * listener, and init, login, payment, role and exit outcomes come back through onSuccess as result
 * codes. Init success sets isInit and starts login; login success stores userId and reveals the
 * account buttons through triggerBtnStatus. Button clicks build RoleModel or PayModel objects from
 * the fixed fields plus userId and pass them to PolyGameSdk. Activity lifecycle, new-intent,
 * activity-result, permission, focus and back events are forwarded to PolyGameSdk after the
 * superclass handles them.
 */
package com.demo.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tqsgonline.wan5144.R;

import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.poly.PolyGameSdk;

import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.model.JuheIninModel;
import sdk.newsdk.com.juhesdk.model.JuheLoginback;

public class MainActivity extends Activity implements View.OnClickListener, JuheXinyouListener {
    private static final String TAG = "MainActivity";


    /**
     * Sent as a decimal string in getRoleInfo; no shown code changes it, so every role report
     * carries level 1.
     */
    private int roleLevel = 1;

    private String userId;
    /**
     * Fixed server and role identity reused by both getRoleInfo and getPayInfo, so role and
     * payment reports agree on server and role.
     */
    private String serverId = "52";
    private String serverName = "游戏一区-火速谷";
    private String roleId = "202005201314";
    private String roleName = "角色名123";
    /**
     * Product fields are read only by getPayInfo.
     */
    private String productId = "product001";
    private String productName = "金币";


    /**
     * Filled by findViews; onClick, triggerBtnStatus and onSuccess assume these are non-null, so
     * findViews must succeed before any callback arrives.
     */
    private View btnLogin, btnSwitch, btnLogout, btnRoleCreate,
            btnRoleLogin, btnRoleLevelUp, btnPay,
            btnShowFloat, btnHideFloat, btnRealName;

    /**
     * Declared as TextView, but registered for clicks like the other buttons.
     */
    private TextView btnExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is resolved by name at runtime; getIdentifier returns 0 if no such layout
        // exists in this package.
        setContentView(getResources().getIdentifier("activity_demo_main", "layout", getPackageName()));


        // Views are bound before init so that an early init or login callback can already toggle
        // button visibility.
        findViews();

        JuheIninModel juheIninModel = new JuheIninModel();

        // IDs for the first init; onSuccess starts a second init with another pair after
        // authorization succeeds.
        juheIninModel.setXy_pid("1305");
        juheIninModel.setXy_gid("14155");

        // Results arrive asynchronously through onSuccess because this activity is passed as the
        // listener.
        juhexykjsdk.getInstance(this).init(juheIninModel, this);

    }

    /**
     * Set only on the init-success code and never reset here; the login button refuses to call the
     * SDK until it is true.
     */
    private boolean isInit;

    private void findViews() {
        // Each ID is looked up by name, but onClick matches against the compiled R.id constants,
        // so the names here and the IDs in R must refer to the same views.
        btnLogin = findViewById(getResources().getIdentifier("port_user_login", "id", getPackageName()));
        btnSwitch = findViewById(getResources().getIdentifier("port_user_switch", "id", getPackageName()));
        btnLogout = findViewById(getResources().getIdentifier("port_user_logout", "id", getPackageName()));
        btnRoleCreate = findViewById(getResources().getIdentifier("port_user_create_role", "id", getPackageName()));
        btnRoleLogin = findViewById(getResources().getIdentifier("port_user_role_login", "id", getPackageName()));
        btnRoleLevelUp = findViewById(getResources().getIdentifier("port_user_role_level_up", "id", getPackageName()));
        btnShowFloat = findViewById(getResources().getIdentifier("port_user_show_float", "id", getPackageName()));
        btnHideFloat = findViewById(getResources().getIdentifier("port_user_hide_float", "id", getPackageName()));
        btnRealName = findViewById(getResources().getIdentifier("port_real_name", "id", getPackageName()));
        btnPay = findViewById(getResources().getIdentifier("port_user_pay", "id", getPackageName()));
        btnExit = findViewById(getResources().getIdentifier("port_exit", "id", getPackageName()));

        // All eleven views share this activity as click listener; onClick dispatches on view ID.
        btnLogin.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        btnRoleCreate.setOnClickListener(this);
        btnRoleLogin.setOnClickListener(this);
        btnRoleLevelUp.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnShowFloat.setOnClickListener(this);
        btnHideFloat.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnRealName.setOnClickListener(this);
    }

    @Override
    public void onSuccess(int code, Object data) {
        if (code == CallbackCode.CallBack_Start) {
            isInit = true;
            Log.d(TAG, data.toString());
            Toast.makeText(this, "初始化成功", Toast.LENGTH_SHORT).show();
            // Login starts automatically after init; the login button calls the same login later.
            PolyGameSdk.getInstance().login(this);
        } else if (code == CallbackCode.CallBack_Login) {
            Log.d(TAG, data.toString());

            // The cast assumes the SDK passes a JuheLoginback for this code; any other type throws
            // ClassCastException.
            JuheLoginback juheLoginback = (JuheLoginback) data;
            // userId feeds the uid field of every later RoleModel and PayModel; before this point
            // those carry null.
            userId = juheLoginback.getUid();

            Toast.makeText(this, "登录成功，uid:" + userId, Toast.LENGTH_SHORT).show();
            triggerBtnStatus(true);
        } else if (code == CallbackCode.CallBack_CutLogin) {
            Toast.makeText(this, "切换账号成功", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_PaySuccess) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_CreatRole) {
            Toast.makeText(this, "创建角色成功", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_Role) {
            Toast.makeText(this, "更新角色成功", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_Renzheng) {
            Toast.makeText(this, "实名认证成功", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_LoginExit) {
            Toast.makeText(this, "退出账号成功", Toast.LENGTH_SHORT).show();
            triggerBtnStatus(false);
        } else if (code == CallbackCode.CallBack_LoginExitGame) {
            Toast.makeText(this, "退出游戏成功", Toast.LENGTH_SHORT).show();
            // System.exit(0) then terminates the whole process, not just this activity.
            finish();
            System.exit(0);
        } else if (code == CallbackCode.CallBack_StartFail) {
            Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_LoginFail) {
            Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_CutLoginFail) {
            Toast.makeText(this, "切换账号失败", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_PayFail) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_PayExit) {
            Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_CreatRoleFail) {
            Toast.makeText(this, "创建角色失败", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_RoleFail) {
            Toast.makeText(this, "升级角色失败", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_RenzhengFail) {
            Toast.makeText(this, "实名认证失败", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_LoginExitFail) {
            Toast.makeText(this, "退出账号失败", Toast.LENGTH_SHORT).show();
        } else if (code == CallbackCode.CallBack_LoginExitGameFail) {
            Toast.makeText(this, "退出游戏失败", Toast.LENGTH_SHORT).show();
        }else if (code == JuheXinyouCallBackNumber.CallBack_PrivateauthorizationSuccess){
            Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
            JuheIninModel juheIninModel = new JuheIninModel();

            juheIninModel.setXy_pid("1436");
            juheIninModel.setXy_gid("12927");

            juhexykjsdk.getInstance(this).init(juheIninModel, this);
        }else if (code == JuheXinyouCallBackNumber.CallBack_PrivateauthorizationFail){
            Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
        }
    }


    /*
     * 生命周期转发给sdk
     * */

    @Override
    protected void onStart() {
        // Each lifecycle override lets the superclass run first and then forwards the same event
        // to PolyGameSdk.
        super.onStart();

        PolyGameSdk.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        PolyGameSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PolyGameSdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PolyGameSdk.getInstance().onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PolyGameSdk.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PolyGameSdk.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PolyGameSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PolyGameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PolyGameSdk.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PolyGameSdk.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Only the superclass runs here; configuration changes reach PolyGameSdk through
        // MyApplication.onConfigurationChanged instead, and only in the main process.
        super.onConfigurationChanged(config);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PolyGameSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.port_user_login:
                // Login is refused with a toast until the init-success callback has set isInit.
                if (isInit) {
                    PolyGameSdk.getInstance().login(MainActivity.this);
                } else {
                    Toast.makeText(this, "初始化未回调", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.port_user_logout:
                PolyGameSdk.getInstance().loginOut();
                break;
            case R.id.port_user_switch:
                PolyGameSdk.getInstance().reLogin(MainActivity.this);
                break;
            case R.id.port_user_show_float:
                PolyGameSdk.getInstance().showFlat();
                break;
            case R.id.port_user_pay:
                // A new PayModel is built per click, so each payment gets a fresh time-based
                // orderId.
                PolyGameSdk.getInstance().pay(getPayInfo());
                break;
            case R.id.port_user_role_level_up:
                PolyGameSdk.getInstance().roleUpgrade(getRoleInfo());
                // Besides reporting the role, this shows the logout button; role login below does
                // the same.
                btnLogout.setVisibility(View.VISIBLE);
                break;
            case R.id.port_user_role_login:
                PolyGameSdk.getInstance().roleLogin(getRoleInfo());
                btnLogout.setVisibility(View.VISIBLE);
                break;

            case R.id.port_exit:
                // If the SDK provides its own exit view it handles the exit; otherwise the local
                // confirm dialog from exit() is shown.
                if (PolyGameSdk.getInstance().hasExitView()) {
                    PolyGameSdk.getInstance().showExitView(MainActivity.this);
                } else {
                    exit();
                }
                break;

            case R.id.port_real_name:
                PolyGameSdk.getInstance().openRealNamePage(this);
                break;

            case R.id.port_user_create_role:
                PolyGameSdk.getInstance().roleCreate(getRoleInfo());
                // Creating a role also makes the pay button visible.
                btnPay.setVisibility(View.VISIBLE);
                break;
            case R.id.port_user_hide_float:
                PolyGameSdk.getInstance().hindFlat();
                break;

            default:
        }
    }

    /**
     * 准备角色信息
     */
    private RoleModel getRoleInfo() {
        // Builds a fresh model on each call from the fixed fields, the current roleLevel and the
        // userId set at login.
        RoleModel roleModel = new RoleModel();

        roleModel.uid = this.userId;

        roleModel.serverId = this.serverId;
        roleModel.serverName = this.serverName;
        roleModel.vipLevel = "5";

        roleModel.roleId = this.roleId;
        roleModel.roleName = this.roleName;
        roleModel.roleLevel = String.valueOf(roleLevel);
        roleModel.roleData = "";
        // Creation time is epoch seconds as a string, truncated by integer division; for example
        // 1234567 ms gives "1234".
        roleModel.roleCreateTime = String.valueOf(System.currentTimeMillis() / 1000);
        roleModel.roleLastMoney = "200";
        roleModel.conversion = "";
        roleModel.fighting = "50";
        roleModel.experience = "";
        roleModel.gender = "";
        roleModel.coins = "";
        roleModel.professionId = "0";
        roleModel.profession = "";
        roleModel.partyId = "";
        roleModel.partyName = "";
        roleModel.partyLevel = "";
        roleModel.partyRoleId = "";
        roleModel.partyRoleName = "";
        roleModel.fortLevel = "";
        roleModel.petLevel = "";

        return roleModel;
    }

    /**
     * 准备支付信息
     */
    private PayModel getPayInfo() {
        // Order ID is the current epoch seconds as a string, e.g. 1234567 ms gives "1234"; two
        // payments started within the same second therefore get the same orderId.
        String orderId = "" + (System.currentTimeMillis() / 1000);
        int amount = 100;//充值金额

        PayModel payModel = new PayModel();

        payModel.uid = this.userId;
        payModel.orderId = orderId;//订单号，由当前时间生成
        payModel.amount = amount;//充值金额

        payModel.rate = -1;//兑换率
        payModel.serverId = this.serverId;
        payModel.serverName = this.serverName;
        payModel.productId = this.productId;//商品id
        payModel.productName = this.productName;//商品名称
        payModel.productDes = "商品描述";

        payModel.roleId = this.roleId;
        payModel.roleName = this.roleName;
        payModel.roleLevel = "20";
        payModel.roleLastMoney = "100000";
        payModel.callbackURL = "http://www.baidu.com"; // 支付回调地址

        payModel.extra = "拓展参数";
        payModel.curCode = "CNY";//货币类型
        return payModel;
    }

    /**
     * 退出游戏
     */
    private void exit() {
        // Builds a cancelable confirm dialog; only the positive button ends the game, while the
        // neutral button or a cancel leaves it running.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("提示");

        builder.setMessage("是否退出游戏?");
        builder.setCancelable(true);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish closes this activity and System.exit(0) then stops the process, the same
                // shutdown as the game-exit callback.
                finish();
                System.exit(0);
            }
        });

        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * 物理按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by returning true and super.onKeyDown is skipped for it, so the
        // back key follows the same flow as the exit button: the SDK exit view if available, else
        // the local dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PolyGameSdk.getInstance().hasExitView()) {
                PolyGameSdk.getInstance().showExitView(this);
            } else {
                exit();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 触发按钮显示隐藏
     */
    private void triggerBtnStatus(boolean status) {
        // true shows every post-login button and hides login; false does the reverse. Called on
        // login success and on logout success.
        if (status) {
            btnLogin.setVisibility(View.GONE);

            btnSwitch.setVisibility(View.VISIBLE);
            btnLogout.setVisibility(View.VISIBLE);
            btnRoleCreate.setVisibility(View.VISIBLE);
            btnRoleLogin.setVisibility(View.VISIBLE);
            btnRoleLevelUp.setVisibility(View.VISIBLE);
            btnShowFloat.setVisibility(View.VISIBLE);
            btnHideFloat.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.VISIBLE);
            btnRealName.setVisibility(View.VISIBLE);
        } else {
            btnLogin.setVisibility(View.VISIBLE);

            btnSwitch.setVisibility(View.GONE);
            btnLogout.setVisibility(View.GONE);
            btnRoleCreate.setVisibility(View.GONE);
            btnRoleLogin.setVisibility(View.GONE);
            btnRoleLevelUp.setVisibility(View.GONE);
            btnShowFloat.setVisibility(View.GONE);
            btnHideFloat.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
            btnRealName.setVisibility(View.GONE);
        }
    }
}
