/*
 * Runs the driver app's money, profile and payment screens end to end under Robolectric, against a
 * backend that is reseeded before each test. Each test logs in through Journeys.loggedIn and
 * reaches the "me" page through me() and head(). It then moves from screen to screen by clicking
 * views and taking the next started activity with Host.next. Server answers arrive asynchronously,
 * so the tests wait for them with Host.until instead of asserting at once. The helpers read list
 * rows beneath their header wrappers, feed the screens fake picker results, and sample bitmap
 * pixels to tell which picture a view shows.
 */
package com.belrerex.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.AddAlipayActivity;
import com.belrerex.driver.activity.AddBankCardActivity;
import com.belrerex.driver.activity.CashActivity;
import com.belrerex.driver.activity.CashInfoActivity;
import com.belrerex.driver.activity.CashSucceedActivity;
import com.belrerex.driver.activity.CollectionActivity;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.HeadImageActivity;
import com.belrerex.driver.activity.InformationActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.MoneyInfoActivity;
import com.belrerex.driver.activity.RechargeActivity;
import com.belrerex.driver.activity.WXPayActivity;
import com.belrerex.driver.activity.WebActivity;
import com.belrerex.driver.entity.MoneyInfo;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import com.belrerex.driver.testsupport.PaidPayTask;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Money, profile and payment. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * JUnit applies a rule only through a public field; this one comes from Host.endsItsRequests
     * and wraps every test in the class.
     */
    @Rule
    public final TestRule requests = Host.endsItsRequests();

    /** Each job moves money, so each starts from the seeded data. */
    @Before
    public void backend() throws Exception {
        // The cash-out and recharge tests change the stored amounts. Without a reseed, the
        // asserted 500.00 balance and 300.00 fee would depend on which tests ran earlier.
        Backend.restart();
    }


    private static String text(View root, int id) {
        // A wrong id fails the test: findViewById returns null and gives a NullPointerException,
        // and a view that is not a TextView gives a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The "me" page: page 1 of the bottom navigation. */
    private static DriverInfoFragment me(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_second);
        // The search runs after the item is selected, so the fragment that item shows can be among
        // the manager's fragments; the first DriverInfoFragment found wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DriverInfoFragment) return (DriverInfoFragment) f;
        // Failing here names the missing fragment, instead of passing null on to head() and
        // failing there with an unclear NullPointerException.
        throw new AssertionError("no DriverInfoFragment");
    }

    /** The profile header above the "me" page's order list. */
    private static View head(DriverInfoFragment me) {
        // The avatar view sits directly in the header layout, so its parent gives access to the
        // header's other views, such as ll_income, tv_name and mMoneyRuleLayout.
        return (View) me.im_head.getParent();
    }

    /** A picture file as the album would hand it over. */
    private static File picture(int color) throws Exception {
        // A small bitmap filled with one colour lets centre() identify the picture later: a
        // Color.RED pick reads back as Color.RED at pixel (20, 20).
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // The colour int is part of the file name, so pictures of different colours in the same
        // test, such as blue then green, don't overwrite each other.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick_" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the exact colour survives the encode and decode done by the app,
            // which the equality checks on centre() rely on.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static int centre(ImageView v) {
        // This cast throws when the view holds another kind of drawable or none at all, which is
        // why the wait at the avatar check tests instanceof before calling centre().
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * setText still triggers any text watchers the screen has on the field, so validation driven
     * by typing sees the value.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** From the "me" page through the money details to the cash-out choice. */
    private static CashActivity cashOut(MainActivity main) {
        // The income entry in the profile header opens the money details screen.
        head(me(main)).findViewById(R.id.ll_income).performClick();
        MoneyInfoActivity money = Host.next(MoneyInfoActivity.class);
        // The wait treats tv_hint's tag becoming non-null as the sign that the totals arrived.
        // Only then is the cash entry clicked, so the cash screen opens with the loaded figures.
        Host.until("the totals", () -> money.findViewById(R.id.tv_hint).getTag() != null);
        money.findViewById(R.id.ll_cash).performClick();
        return Host.next(CashActivity.class);
    }

    private static boolean toastIs(String text) {
        // String.valueOf turns a missing toast (null) into the string "null", so the check simply
        // returns false until a toast appears instead of throwing inside Host.until.
        return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The "me" page's platform fee line, opened once the server has told its balance. */
    private static RechargeActivity recharge(View page) {
        // Waiting for the 300.00元 balance before clicking makes the recharge screen open with the
        // loaded balance, which it is asserted to show as "¥ 300.00".
        Host.until("the fee balance", () -> text(page, R.id.mMoneyValueTv).equals("300.00元"));
        page.findViewById(R.id.mMoneyRuleLayout).performClick();
        RechargeActivity recharge = Host.next(RechargeActivity.class);
        assertEquals("¥ 300.00", text(recharge.getWindow().getDecorView(), R.id.mMoneyTv));
        assertEquals("100元", text(recharge.getWindow().getDecorView(), R.id.mMoneyValue2));
        // This picks the 100元 amount option; alipay() later checks that this amount reaches the
        // payment screen.
        recharge.findViewById(R.id.mMoneyValue2).performClick();
        return recharge;
    }

    /** Picks a picture in the picker the screen opens, as the picker hands it back. */
    private static void pickCode(CollectionActivity codes, File picture) {
        codes.findViewById(R.id.iv_add_image).performClick();
        // The shadow records the startActivityForResult call, so the result below can be delivered
        // against that same request intent.
        Intent picker = shadowOf(codes).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture.getPath()));
        // The path goes back under "select_result" as a string list; putStringArrayListExtra takes
        // an ArrayList, hence the copy from Arrays.asList.
        shadowOf(codes).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    }

    /** The amounts a money list shows, top down. */
    private static List<String> amounts(ListView list) {
        List<String> shown = new ArrayList<>();
        // The list's header and footer make its adapter a HeaderViewListAdapter. Unwrapping it
        // makes the count and positions cover only MoneyInfo rows, with signed amounts such as
        // "+25.00" and "-100.00".
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) shown.add(((MoneyInfo) rows.getItem(i)).getMoney());
        return shown;
    }

    /** A cash-out row as the payments tab shows it: the account, then the state. */
    private static String payRow(MoneyInfoActivity money, int i) {
        // The index is a position in the unwrapped adapter, so 0 is the first record rather than
        // the header.
        MoneyInfo row = (MoneyInfo) ((HeaderViewListAdapter) money.getPayListview().getAdapter()).getWrappedAdapter().getItem(i);
        return row.getPhone() + " " + row.getStatus();
    }

    /** The list's "load more" footer. */
    private static TextView footer(ListView list) {
        // The footer is the last position of the outer adapter. For header and footer positions,
        // getView returns the added view itself; the cast assumes that view is a TextView.
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void profile_showsDriverAndHistory_headUploadComesBack() throws Exception {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        DriverInfoFragment me = me(main);
        View page = head(me);
        // The balance and the saved name are checked as soon as the name shows, with no wait of
        // their own.
        Host.until("the driver's info", () -> text(page, R.id.tv_name).equals("王师傅"));
        assertEquals("500.00元", text(page, R.id.tv_money));
        assertEquals("王师傅", Host.prefs("info").getString("name", ""));
        Host.until("the rule money", () -> text(page, R.id.mMoneyValueTv).equals("300.00元"));

        ListView list = me.getView().findViewById(R.id.listView);
        // The list counts as loaded once it holds more positions than headers, which means at
        // least one order row is present.
        Host.until("the finished order", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        // GPS is switched on in the shadow location manager before the row is clicked, so the trip
        // screen is opened with the provider enabled.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The first position after the headers is the first order row, here the finished order
        // 5004.
        int row = list.getHeaderViewsCount();
        View item = list.getAdapter().getView(row, null, list);
        assertEquals("人民广场", text(item, R.id.tv_endPlace));
        item.performClick();
        // The trip screen starts through the application context, so the intent is read from the
        // application shadow rather than from the activity's.
        Intent trip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExpressBusInfoActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("5004", ((Order) trip.getSerializableExtra("order")).getId());

        page.findViewById(R.id.ll_header).performClick();
        InformationActivity info = Host.next(InformationActivity.class);
        Host.until("the driver's papers", () -> text(info.getWindow().getDecorView(), R.id.tv_identity).equals("410100198001010011"));
        assertEquals("豫A12345", text(info.getWindow().getDecorView(), R.id.tv_licence));
        info.findViewById(R.id.iv_head).performClick();
        // The avatar opens an ACTION_PICK request; its result returns a file Uri to the red test
        // picture, standing in for the gallery.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(Color.RED))));
        // The wait ends once the "info" preferences hold a head_img name beginning with "head_",
        // the name the upload came back with.
        Host.until("the uploaded head fetched back", () -> Host.prefs("info").getString("head_img", "").startsWith("head_"));

        // Both checks are needed: centre() casts to BitmapDrawable, so the instanceof test guards
        // the cast while the image is still loading.
        Host.until("the new head on the me page", () -> me.im_head.getDrawable() instanceof BitmapDrawable
                && centre(me.im_head) == Color.RED);
        me.im_head.performClick();
        HeadImageActivity big = Host.next(HeadImageActivity.class);
        assertEquals(Color.RED, centre(big.findViewById(R.id.im_head)));
        // Going back must close the full-size picture, which Host.closes then checks.
        big.onBackPressed();
        Host.closes(big);
        // Android brings the big picture back by itself, as after the process was recreated: no page's view to show
        HeadImageActivity again = Host.start(HeadImageActivity.class, big.getIntent());
        // Starting the screen again with the old intent shows that it has no picture to show
        // without the "me" page's view.
        assertNull(((android.widget.ImageView) again.findViewById(R.id.im_head)).getDrawable());
    }

    @Test
    public void moneyDetails_totalsThenEachTab() {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        head(me(main)).findViewById(R.id.ll_income).performClick();
        MoneyInfoActivity money = Host.next(MoneyInfoActivity.class);
        View screen = money.getWindow().getDecorView();
        // These are the seeded totals: 500.00 left, 25.00 earned and 100.00 cashed out.
        Host.until("the totals", () -> text(screen, R.id.tv_residualMoney).equals("500.00"));
        assertEquals("25.00", text(screen, R.id.tv_allMoney));
        assertEquals("100.00", text(screen, R.id.tv_withdraw));
        assertEquals("账户余额可随时提现", text(screen, R.id.tv_hint));

        // The combined tab lists the seeded online income and then the earlier cash-out, top down.
        Host.until("every record", () -> amounts(money.getAllListview()).equals(Arrays.asList("+25.00", "-100.00")));
        // Clicking the footer asks for the next page; with all records already shown, the footer's
        // text changes to the end-of-list message.
        footer(money.getAllListview()).performClick();
        Host.until("the end of the records", () -> footer(money.getAllListview()).getText().toString().equals("没有更多了"));

        // radio1 switches to the payments tab; its one row is the earlier 100.00 cash-out to
        // Alipay, marked as paid out.
        money.findViewById(R.id.radio1).performClick();
        Host.until("the payments", () -> amounts(money.getPayListview()).equals(Arrays.asList("-100.00")));
        assertEquals("支付宝 已到账", payRow(money, 0));
        money.findViewById(R.id.radio2).performClick();
        // An empty tab looks the same before and after loading, so the wait is on the footer's
        // end-of-list text before the emptiness is asserted.
        Host.until("no cash income", () -> footer(money.getCashIncomeListview()).getText().toString().equals("没有更多了"));
        assertTrue(amounts(money.getCashIncomeListview()).isEmpty());
        // radio3 is the online income tab, which holds only the 25.00 record.
        money.findViewById(R.id.radio3).performClick();
        Host.until("the online income", () -> amounts(money.getOnlineIncomeListview()).equals(Arrays.asList("+25.00")));
    }

    @Test
    public void cashOut_toANewBankCard_balanceGoesDown() {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        CashActivity cash = cashOut(main);
        // The hint joins the balance note and the cash-out rule into one string, with no
        // separator.
        assertEquals("账户余额可随时提现提现规则：每日一次，1-3个工作日到账", text(cash.getWindow().getDecorView(), R.id.tv_hint));
        cash.findViewById(R.id.ll_cash_backcard).performClick();
        CashInfoActivity none = Host.next(CashInfoActivity.class);
        Host.until("no card bound", () -> text(none.getWindow().getDecorView(), R.id.tv_content_one).equals("您还没绑定银行卡"));
        // With no card bound, the amount field is disabled until a card is added.
        assertFalse(none.findViewById(R.id.et_money).isEnabled());
        none.findViewById(R.id.ll_enter).performClick();
        AddBankCardActivity add = Host.next(AddBankCardActivity.class);
        type(add, R.id.et_card_number, "6217000000000000011");
        // The card number alone is refused; the bank must be chosen first, and the toast says so.
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("请选择银行", Host.toast());
        add.findViewById(R.id.tv_choose_bank).performClick();
        Host.until("the bank list", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // This picks the second item of the bank chooser dialog, and the label then shows the
        // chosen bank.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("中国建设银行", text(add.getWindow().getDecorView(), R.id.tv_choose_bank));
        type(add, R.id.et_sub_branch, "东城支行");
        add.findViewById(R.id.btn_add).performClick();
        // The add screen finishes itself once the server accepts the card.
        Host.until("the card bound", add::isFinishing);
        assertEquals("银行卡绑定成功", Host.toast());

        // The cash screen is still open after the card was added, so it is clicked again to reach
        // the card now bound.
        cash.findViewById(R.id.ll_cash_backcard).performClick();
        CashInfoActivity card = Host.next(CashInfoActivity.class);
        Host.until("the bound card", () -> text(card.getWindow().getDecorView(), R.id.tv_content_two).equals("6217000000000000011"));
        assertEquals("中国建设银行", text(card.getWindow().getDecorView(), R.id.tv_content_one));
        // 200 is within the 500.00 balance, so the cash-out is accepted and the success screen
        // opens.
        type(card, R.id.et_money, "200");
        card.findViewById(R.id.btn_cash).performClick();
        CashSucceedActivity done = Host.next(CashSucceedActivity.class);
        assertEquals("￥200元", text(done.getWindow().getDecorView(), R.id.tv_money_one));
        assertEquals("银行卡账号", text(done.getWindow().getDecorView(), R.id.tv_pay_type));
        done.findViewById(R.id.btn_back).performClick();
        // The success screen's back button closes the whole cash-out chain, including
        // CashActivity.
        Host.until("the cash-out screens closed", cash::isFinishing);

        head(me(main)).findViewById(R.id.ll_income).performClick();
        MoneyInfoActivity after = Host.next(MoneyInfoActivity.class);
        // The balance worked through: 500.00 − 200 = 300.00. The withdrawable amount shows the
        // same figure.
        Host.until("the balance down", () -> text(after.getWindow().getDecorView(), R.id.tv_residualMoney).equals("300.00"));
        assertEquals("300.00", text(after.getWindow().getDecorView(), R.id.tv_withdraw));
        after.findViewById(R.id.radio1).performClick();
        // The new cash-out is listed above the seeded one, with a pending state and the bank card
        // as its account.
        Host.until("the new cash-out", () -> amounts(after.getPayListview()).equals(Arrays.asList("-200.00", "-100.00")));
        assertEquals("银行卡 待审核", payRow(after, 0));
    }

    @Test
    public void cashOut_toAlipay_aboveTheBalanceRefused() {
        CashActivity cash = cashOut(Journeys.loggedIn("13800000001", "123456"));
        cash.findViewById(R.id.ll_cash_alipay).performClick();
        CashInfoActivity none = Host.next(CashInfoActivity.class);
        Host.until("no account bound", () -> text(none.getWindow().getDecorView(), R.id.tv_content_one).equals("您还没绑定支付宝"));
        none.findViewById(R.id.ll_enter).performClick();
        AddAlipayActivity add = Host.next(AddAlipayActivity.class);
        type(add, R.id.et_alipay, "wang@example.com");
        add.findViewById(R.id.btn_add).performClick();
        Host.until("the account bound", add::isFinishing);

        cash.findViewById(R.id.ll_cash_alipay).performClick();
        CashInfoActivity alipay = Host.next(CashInfoActivity.class);
        Host.until("the bound account", () -> text(alipay.getWindow().getDecorView(), R.id.tv_content_one).equals("wang@example.com"));
        // 600 exceeds the 500.00 balance, so the server refuses it; the refusal toast quotes that
        // balance.
        type(alipay, R.id.et_money, "600");
        alipay.findViewById(R.id.btn_cash).performClick();
        Host.until("the refusal", () -> toastIs("提现金额超过可提现余额500.00元"));
        assertFalse(alipay.isFinishing());
        // No activity waits in the application's start queue, so the refused cash-out opened no
        // success screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The recharge's Alipay payment, confirmed on the payment screen. */
    private static WXPayActivity alipay(RechargeActivity recharge) {
        // The pay button opens the payment screen carrying the 100元 chosen in recharge().
        recharge.findViewById(R.id.mGoPayTv).performClick();
        WXPayActivity pay = Host.next(WXPayActivity.class);
        assertEquals("100元", text(pay.getWindow().getDecorView(), R.id.et_input_money));
        // The Alipay option must be selected before the confirm button is clicked, so the confirm
        // starts that payment kind.
        pay.findViewById(R.id.rbtn_pay_alipay_btn).performClick();
        pay.findViewById(R.id.btn_pay_fee_cofirm).performClick();
        return pay;
    }

    @Test
    public void recharge_payment_unpaid() {
        WXPayActivity pay = alipay(recharge(head(me(Journeys.loggedIn("13800000001", "123456")))));
        // Without the PaidPayTask shadow used in the next test, the payment ends with the "not
        // finished" toast and the payment screen stays open.
        Host.until("the billing's answer", () -> toastIs("支付未完成"));
        assertFalse(pay.isFinishing());
    }

    /**
     * Robolectric applies shadows only to instrumented classes, so the payment SDK's package is
     * instrumented for PaidPayTask to take effect.
     */
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void recharge_payment_paid() {
        RechargeActivity recharge = recharge(head(me(Journeys.loggedIn("13800000001", "123456"))));
        WXPayActivity pay = alipay(recharge);
        Host.until("the payment done", pay::isFinishing);
        assertEquals("支付成功", Host.toast());
        // A successful payment closes both the payment screen and the recharge screen that opened
        // it.
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void recharge_transferFromTheBalance() {
        View page = head(me(Journeys.loggedIn("13800000001", "123456")));
        RechargeActivity recharge = recharge(page);
        // The transfer-in action asks for confirmation in a SweetAlertDialog; its confirm button
        // is found through the library's own R class.
        recharge.findViewById(R.id.mMoneyIntoTv).performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Host.until("the transfer done", recharge::isFinishing);
        assertEquals("转入成功", Host.toast());
        // The fee balance worked through: 300.00 + 100 transferred = 400.00, shown once the "me"
        // page reloads it.
        Host.until("the new fee balance", () -> text(page, R.id.mMoneyValueTv).equals("400.00元"));
    }

    @Test
    public void collection_uploadsBothCodes_fetchedBackOnAnotherStart() throws Exception {
        Journeys.loggedIn("13800000001", "123456");
        // The collection screen is started directly with an empty intent, with no navigation
        // leading to it.
        CollectionActivity codes = Host.start(CollectionActivity.class, new Intent());
        assertEquals(View.VISIBLE, codes.findViewById(R.id.ll_add_image).getVisibility());
        pickCode(codes, picture(Color.BLUE));
        // A successful upload stores the file name the server gave under alipay_two_code in the
        // "user" preferences.
        Host.until("the Alipay code uploaded", () -> !Host.prefs("user").getString("alipay_two_code", "").isEmpty());
        assertEquals("上传成功", Host.toast());
        assertEquals(View.VISIBLE, codes.findViewById(R.id.iv_two_code).getVisibility());
        // radio1 switches to the WeChat code, whose add area shows again since that code is still
        // missing.
        codes.findViewById(R.id.radio1).performClick();
        assertEquals(View.VISIBLE, codes.findViewById(R.id.ll_add_image).getVisibility());
        pickCode(codes, picture(Color.GREEN));
        Host.until("the WeChat code uploaded", () -> !Host.prefs("user").getString("wechat_two_code", "").isEmpty());
        codes.findViewById(R.id.iv_back).performClick();
        Host.closes(codes);
        // The closed screen must have unregistered its receivers, which Host.hasReceiverOf checks.
        assertFalse("the closed screen keeps no receiver", Host.hasReceiverOf(CollectionActivity.class));

        File dir = new File(Environment.getExternalStorageDirectory(), "DriverTwoCode");
        String alipay = Host.prefs("user").getString("alipay_two_code", ""), wechat = Host.prefs("user").getString("wechat_two_code", "");
        // Clearing the saved names and the local files means the second start can only get both
        // codes back from the server. commit writes at once, before the screen starts.
        Host.prefs("user").edit().remove("alipay_two_code").remove("wechat_two_code").commit();
        // listFiles returns null if the folder is missing, which makes this loop throw. assertTrue
        // fails the test when any file can't be deleted.
        for (File f : dir.listFiles()) assertTrue(f.delete());
        CollectionActivity again = Host.start(CollectionActivity.class, new Intent());
        // The codes count as fetched back once files with the names saved before reappear in the
        // same folder.
        Host.until("both codes fetched back", () -> new File(dir, alipay).isFile() && new File(dir, wechat).isFile());
        Host.until("the Alipay code shown", () -> again.findViewById(R.id.iv_two_code).getVisibility() == View.VISIBLE);
        assertEquals(wechat, Host.prefs("user").getString("wechat_two_code", ""));

        again.findViewById(R.id.tv_course).performClick();
        WebActivity help = Host.next(WebActivity.class);
        // The tutorial link opens the server's tutorial page in the screen's WebView; the shadow
        // records the URL last loaded.
        assertEquals("https://driver.example/xxxs/index.php/sectiondr_v_1/active/jiaocheng",
                shadowOf((WebView) help.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
