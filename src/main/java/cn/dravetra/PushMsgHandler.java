/*
 * Turns a push-message Intent delivered as a Message into navigation. When the user arrived from a
 * notification, it opens the matching screen directly and finishes the hosting Activity; otherwise
 * it shows a dialog whose confirm button leads to the same screen. handleMessage copies type,
 * info_id and isFromNotification into fields, and onClick and the jump methods read those fields
 * later, so they reflect the most recent message. Each jump to a detail screen, and the type 0
 * notification launch, stores a record of type, id and time through MsgPushDaoImpl.
 */
package cn.dravetra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.dravetra.dataaccess.daoimpl.MsgPushDaoImpl;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.goods.ProductDetailActivity;
import cn.dravetra.ui.shopindex.firstpage.InfoDetailActivity;
import cn.oblatec.R;

public class PushMsgHandler extends Handler implements
        DialogInterface.OnClickListener {
    /**
     * Used both to start activities and, on the notification path, cast to Activity and finished,
     * so it must be an Activity there.
     */
    private Context mContext;
    private int type;   // 0启动 1资讯 2商品
    private int info_id;
    private boolean isFromNotification;
    private AlertDialog dialog;

    public PushMsgHandler(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be the push Intent; the type and info_id extras default to 0 when absent.
        Intent intent = (Intent) msg.obj;
        type = intent.getIntExtra("type", 0);
        info_id = intent.getIntExtra("info_id", 0);
        isFromNotification = intent.getBooleanExtra("isFromNotification",
                false);
        // Every case here ends by finishing the host, even when info_id is 0 and nothing new is
        // started.
        if (isFromNotification) { // 通知中断
            switch (type) {
                case 0:
                    Intent intent0 = new Intent(mContext, GuidePageActivity.class);
                    record(type, info_id, (int)(System.currentTimeMillis()/1000)); //记录
                    mContext.startActivity(intent0);
                    break;
                case 1:
                    if (info_id != 0) {
                        jumpToInfoDetail();
                    }
                    break;
                case 2:
                    if (info_id != 0) {
                        jumpToProductDetail();
                    }
                    break;
                default:
                    Intent intent3 = new Intent(mContext, AppMainActivity.class); // 转到默认
                    mContext.startActivity(intent3);
                    break;
            }
            ((Activity) mContext).finish();
        } else { // 中断界面
            // Only one push dialog is kept; a newer message replaces any dialog still on screen.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            View contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.custom_dialog_content, null);
            TextView contentText = (TextView) contentView
                    .findViewById(R.id.push_message_content);
            contentText.setText(intent.getStringExtra("content"));
            switch (type) {
                // Gives only a confirm button with no listener, so no navigation follows.
                case 0: // 启动类型
                    dialog = new AlertDialog.Builder(mContext)
                            .setPositiveButton("确定", null).setView(contentView)
                            .create();
                    dialog.show();
                    break;
                case 1: // 资讯类型
                    // Passing this makes onClick run when the user presses "去看看"; "暂不" just closes
                    // the dialog.
                    dialog = new AlertDialog.Builder(mContext)
                            .setPositiveButton("去看看", this)
                            .setNegativeButton("暂不", null).setView(contentView)
                            .create();
                    dialog.show();
                    break;
                case 2: // 商品类型
                    // Unlike type 1, a product message with no id shows no dialog at all.
                    if (info_id != 0) {
                        dialog = new AlertDialog.Builder(mContext)
                                .setPositiveButton("去看看", this).setView(contentView)
                                .setNegativeButton("暂不", null).create();
                        dialog.show();
                    }
                    break;
                default:
                    Intent intent3 = new Intent(mContext, AppMainActivity.class); // 转到默认
                    mContext.startActivity(intent3);
                    break;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 1:
                dialogInterface.dismiss();
                jumpToInfoDetail();
                break;

            case 2:
                dialogInterface.dismiss();
                jumpToProductDetail();
                break;
        }
    }

    // 转到相应的资讯
    private void jumpToInfoDetail() {
        Intent intent1 = new Intent(mContext, InfoDetailActivity.class);
        intent1.putExtra("infoId", info_id);
        intent1.putExtra("isFromNotification", isFromNotification);
        // The info screen alone gets this flag; the product jump below passes only
        // isFromNotification.
        intent1.putExtra("isFromPush", true); // 表示由推送跳转
        record(type, info_id, (int)(System.currentTimeMillis()/1000)); //记录
        mContext.startActivity(intent1);
    }

    // 转到相应的商品
    private void jumpToProductDetail() {
        Intent intent2 = new Intent(mContext,
                ProductDetailActivity.class);
        intent2.putExtra("productId", info_id);
        intent2.putExtra("isFromNotification", isFromNotification);
        record(type, info_id, (int)(System.currentTimeMillis()/1000)); //记录
        mContext.startActivity(intent2);
    }
    //记录
    private void record(int typeId, int infoId, int createdTime){
        //初始化Dao
        MsgPushDaoImpl msgPushDao = new MsgPushDaoImpl(mContext);
        msgPushDao.insert(typeId, infoId, createdTime);
    }

}
