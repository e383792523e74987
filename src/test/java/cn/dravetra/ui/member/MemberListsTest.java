package cn.dravetra.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dravetra.PublicMethod;
import cn.dravetra.ShopRun;
import cn.dravetra.protocol.requestBean.ReqAddOrEditEasybuyBean;
import cn.dravetra.protocol.requestBean.ReqGetCouponsBean;
import cn.dravetra.service.member.AddOrEditEasybuyServiceImpl;
import cn.dravetra.service.member.AddressListServiceImpl;
import cn.dravetra.service.member.EasybuyListServiceImpl;
import cn.dravetra.service.share.GetCouponsServiceImpl;
import cn.dravetra.service.shopmain.LuckyDrawServiceImpl;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 会员中心的列表：喜欢、评价、收货地址、易购单、奖品、优惠券（M5–M10），种子会员 13800000000
 */
@RunWith(RobolectricTestRunner.class)
public class MemberListsTest {
	private ShopServer server;
	private MemberCenterActivity center;
	private String keyvalue;

	@Before
	public void start() throws Exception {
		ShopRun.freshDatabase();
		server = ShopServer.start();
		center = Member.center("13800000000", "123456");
		keyvalue = Encry.md5s(center.getString(R.string.siteId) + center.getString(R.string.SECKEY));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** M5：还没有喜欢时提示；喜欢的三件都列出；长按删掉一件，likes_id 仍是逗号分隔的另两件 */
	@Test
	public void likes() throws Exception {
		LoveListActivity love = open(R.id.member_center_user_love, LoveListActivity.class, "您还未添加喜欢的商品！");
		love.finish();
		PublicMethod pm = new PublicMethod(center);
		for (int id : new int[] { 1, 4, 7 }) {
			ShadowToast.reset();
			pm.enjoy(id, new ImageView(center));
			ShopRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5);
		}
		LoveListActivity love2 = open(R.id.member_center_user_love, LoveListActivity.class, "纯棉休闲衬衫");
		assertTrue(Member.texts(love2).contains("智能手机 X1") && Member.texts(love2).contains("碎花连衣裙"));
		Member.longPress(Member.list(love2, R.id.member_love_list), 2, 0);
		assertTrue(ShopRun.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5));
		assertFalse(Member.texts(love2).contains("碎花连衣裙"));
		assertEquals("7,1", center.getSharedPreferences(Constants.MEMBER_KEY, 0).getString("likes_id", ""));
		assertTrue(pm.isEnjoyed(1) && pm.isEnjoyed(7) && !pm.isEnjoyed(4));

		// 共 12 件：不到 20 件，一次全都列出
		for (int id : new int[] { 2, 3, 4, 5, 6, 8, 9, 10, 11, 12 }) {
			ShadowToast.reset();
			pm.enjoy(id, new ImageView(center));
			ShopRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5);
		}
		LoveListActivity love3 = open(R.id.member_center_user_love, LoveListActivity.class, "手机保护壳");
		ListView rows = Member.list(love3, R.id.member_love_list);
		assertEquals(12, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
	}

	/** M6：已完成订单的两件商品待评价；空内容不发；评价一件后它从待评价移到已评价，带着评价内容 */
	@Test
	public void reviews() throws Exception {
		MyCommentListActivity my = open(R.id.member_center_user_comment, MyCommentListActivity.class, "写评价");
		assertTrue(Member.texts(my).contains("快充数据线") && Member.texts(my).contains("纯棉休闲衬衫"));
		Member.list(my, R.id.no_comment_list).getChildAt(1).findViewById(R.id.goods_comment_status).performClick();
		PublishCommentActivity pub = ShopRun.next(my, PublishCommentActivity.class);
		pub.findViewById(R.id.comment_publish_btn).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		((EditText) pub.findViewById(R.id.comment_content_input)).setText("充电很快");
		pub.findViewById(R.id.comment_publish_btn).performClick();
		assertTrue(ShopRun.waitFor(pub::isFinishing, 5));
		shadowOf(my).receiveResult(pub.getIntent(), shadowOf(pub).getResultCode(), null);
		assertTrue(ShopRun.waitFor(() -> !Member.texts(my).contains("快充数据线"), 2));
		my.findViewById(R.id.comment_label).performClick();
		assertTrue(ShopRun.waitFor(() -> Member.texts(my).contains("充电很快"), 5));
		assertTrue(Member.texts(my).contains("快充数据线") && !Member.texts(my).contains("纯棉休闲衬衫"));
	}

	/** M7：新增（漏填时提示）、修改、设为默认、删除；重新打开时按服务器更新本地，不重复，默认的标记还在 */
	@Test
	public void addresses() throws Exception {
		AddressListActivity al = open(R.id.member_center_often_address, AddressListActivity.class, "张三");
		al.findViewById(R.id.member_list_add).performClick();
		fill("", "13900000001", "", "", "", "世纪大道1号", "");
		assertEquals("请填写收货人、手机和详细地址", ShadowToast.getTextOfLatestToast());
		al.findViewById(R.id.member_list_add).performClick();
		fill("李四", "13900000001", "上海", "上海市", "浦东新区", "世纪大道1号", "200120");
		assertTrue(ShopRun.waitFor(() -> Member.texts(al).contains("李四"), 5));
		ListView lv = Member.list(al, R.id.member_list_view);
		lv.performItemClick(lv.getChildAt(2), 2, 0); // 张三（新改的在前）
		fill("张三", "13800000000", "北京", "北京市", "朝阳区", "建国路99号", "100022");
		assertTrue(ShopRun.waitFor(() -> Member.texts(al).contains("建国路99号"), 5));
		assertFalse(Member.texts(al).contains("建国路88号"));
		Member.longPress(lv, 2, 1); // 李四设为默认
		assertTrue(ShopRun.waitFor(() -> "已设为默认地址".equals(ShadowToast.getTextOfLatestToast()), 5));
		al.finish();

		AddressListActivity al2 = open(R.id.member_center_often_address, AddressListActivity.class, "李四");
		String s = Member.texts(al2);
		assertEquals(1, count(s, "张三"));
		assertEquals(1, count(s, "李四"));
		assertEquals(1, count(s, "默认"));
		assertEquals("李四", new AddressListServiceImpl(al2).getDefaultAddr().getName());
		Member.longPress(Member.list(al2, R.id.member_list_view), row(s, "张三", "李四"), 2); // 删除张三
		assertTrue(ShopRun.waitFor(() -> !Member.texts(al2).contains("张三"), 5));
	}

	/** M8：新增时从地址列表选收货地址（need_mark），没选支付方式不能保存；修改、设为默认、删除；删完时提示 */
	@Test
	public void easybuys() throws Exception {
		ReqAddOrEditEasybuyBean req = new ReqAddOrEditEasybuyBean(); // 会员在商品页快速购买时建的第二张易购单
		req.setKeyvalue(keyvalue);
		req.setSiteId(Integer.valueOf(center.getString(R.string.siteId)));
		req.setUserId(Constants.USER_ID);
		req.setEditType(1);
		req.setEasyname("送到家");
		req.setConsignee("张三");
		req.setAddress("望京西路1号");
		AddOrEditEasybuyServiceImpl aes = new AddOrEditEasybuyServiceImpl(center);
		aes.setRequest(req);
		aes.updateData();

		EasybuyListActivity el = open(R.id.member_center_easy_buy, EasybuyListActivity.class, "送到家");
		el.findViewById(R.id.member_list_add).performClick();
		AddOrEditEasybuyActivity add = ShopRun.next(el, AddOrEditEasybuyActivity.class);
		((EditText) add.findViewById(R.id.easybuy_name_input)).setText("送到学校");
		add.findViewById(R.id.order_fill_in_receiver).performClick();
		AddressListActivity choose = ShopRun.next(add, AddressListActivity.class);
		ShopRun.waitFor(() -> Member.texts(choose).contains("选择收货地址") && Member.texts(choose).contains("张三"), 5);
		ListView lv = Member.list(choose, R.id.member_list_view);
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		assertTrue(ShopRun.waitFor(choose::isFinishing, 5));
		shadowOf(add).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), null);
		assertTrue(Member.texts(add).contains("建国路88号"));
		add.findViewById(R.id.top_order_submit).performClick();
		assertEquals(add.getString(R.string.payType_addName_is_required), ShadowToast.getTextOfLatestToast());
		add.finish();

		ListView elv = Member.list(el, R.id.member_list_view);
		elv.performItemClick(elv.getChildAt(2), 2, 0); // 送到公司
		AddOrEditEasybuyActivity edit = ShopRun.next(el, AddOrEditEasybuyActivity.class);
		((EditText) edit.findViewById(R.id.easybuy_name_input)).setText("送到公司前台");
		edit.findViewById(R.id.top_order_submit).performClick();
		assertTrue(ShopRun.waitFor(edit::isFinishing, 5));
		shadowOf(el).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
		assertTrue(ShopRun.waitFor(() -> Member.texts(el).contains("送到公司前台"), 5));
		assertEquals(2, count(Member.texts(el), "张三"));

		Member.longPress(elv, row(Member.texts(el), "送到家", "送到公司前台"), 0); // 送到家设为默认
		assertTrue(ShopRun.waitFor(() -> "已设为默认易购单".equals(ShadowToast.getTextOfLatestToast()), 5));
		assertEquals(1, count(Member.texts(el), "默认"));
		assertEquals("送到家", new EasybuyListServiceImpl(el).getDefEasyBuyBean().getEasyname());
		Member.longPress(elv, row(Member.texts(el), "送到家", "送到公司前台"), 1); // 删除默认的送到家，服务器另选默认
		assertTrue(ShopRun.waitFor(() -> !Member.texts(el).contains("送到家"), 5));
		assertEquals(1, count(Member.texts(el), "送到公司前台"));
		assertTrue(Member.texts(el).contains("默认"));
		Member.longPress(Member.list(el, R.id.member_list_view), 1, 1);
		assertTrue(ShopRun.waitFor(() -> Member.texts(el).contains("您还没有易购单"), 5));
		assertEquals(0, center.getSharedPreferences(Constants.MEMBER_KEY, 0).getInt("is_easybuy", -1));
	}

	/** M9：没有奖品时提示；抽中后列出奖品，再打开不重复 */
	@Test
	public void prizes() throws Exception {
		open(R.id.member_center_prize, PrizeListActivity.class, "您还没有中奖记录").finish();
		LuckyDrawServiceImpl draw = new LuckyDrawServiceImpl(center);
		draw.setparameter(1);
		draw.updateData();
		for (int i = 0; i < 2; i++) {
			PrizeListActivity pl = open(R.id.member_center_prize, PrizeListActivity.class, "未领取");
			assertEquals(1, count(Member.texts(pl), "摇一摇赢手机"));
			assertTrue(Member.texts(pl).contains("奖品:智能手机 X1"));
			pl.finish();
		}
	}

	/** M10：注册送的券和分享领到的券都列出，带面值、使用门槛和状态 */
	@Test
	public void coupons() throws Exception {
		ReqGetCouponsBean req = new ReqGetCouponsBean();
		req.setKeyvalue(keyvalue);
		req.setSiteId(Integer.valueOf(center.getString(R.string.siteId)));
		req.setUserId(Constants.USER_ID);
		GetCouponsServiceImpl get = new GetCouponsServiceImpl(center);
		get.setRequest(req);
		get.updateData();
		assertEquals(1, get.getResponse().getRet());
		CouponsListActivity cl = open(R.id.member_center_coupons, CouponsListActivity.class, "分享有礼券");
		String s = Member.texts(cl);
		assertTrue(s.contains("新会员礼券") && s.contains("面值:￥10  满100元可用") && s.contains("面值:￥5  满50元可用"));
		assertEquals(2, count(s, "未使用"));
	}

	/** 在会员中心点 button，等打开的列表界面显示出 text */
	private <T extends android.app.Activity> T open(int button, Class<T> cls, String text) {
		center.findViewById(button).performClick();
		T a = ShopRun.next(center, cls);
		assertTrue(text, ShopRun.waitFor(() -> Member.texts(a).contains(text), 5));
		return a;
	}

	/** 在地址对话框里依次填写各栏后点确定 */
	private static void fill(String... values) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		int[] ids = { R.id.address_edit_name, R.id.address_edit_mobile, R.id.address_edit_province, R.id.address_edit_city,
				R.id.address_edit_area, R.id.address_edit_address, R.id.address_edit_zipcode };
		for (int i = 0; i < ids.length; i++) {
			((EditText) d.findViewById(ids[i])).setText(values[i]);
		}
		ShadowToast.reset();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShopRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5);
	}

	/** 两行的列表里 word 所在的行（1 或 2） */
	private static int row(String s, String word, String other) {
		return s.indexOf(word) < s.indexOf(other) ? 1 : 2;
	}

	private static int count(String s, String word) {
		return s.split(word, -1).length - 1;
	}
}
