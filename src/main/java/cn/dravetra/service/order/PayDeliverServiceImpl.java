package cn.dravetra.service.order;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dravetra.dataaccess.bean.PostBean;
import cn.dravetra.dataaccess.daoimpl.PostDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyPayDeliverBean;
import cn.dravetra.protocol.responseBean.RspBodyPayDeliverBean;
import cn.dravetra.protocol.service.PostDeliverProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PayDeliverServiceImpl extends BaseService {
    private ReqBodyPayDeliverBean reqBodyPayDeliverBean;
    private RspBodyPayDeliverBean rspBodyPayDeliverBean;
    private PostDaoImpl postDaoImpl;
    private String url = "";

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    public PayDeliverServiceImpl(Context context) {
        super(context);
        postDaoImpl = new PostDaoImpl(context);
    }

    public List<PostBean> getPostList() {
        List<PostBean> provinceList = new ArrayList<PostBean>();
        try {
            provinceList = postDaoImpl.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinceList;
    }

    public PostBean getPost(int ID) {
        PostBean p = null;
        try {
            p = postDaoImpl.queryBean(ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    /**
     * 设置获取物流费ReqBody类
     * 
     * @param reqBodyPayDeliverBean 获取物流费ReqBody类
     */
    public void setReqBodyPayDeliverBean(ReqBodyPayDeliverBean reqBodyPayDeliverBean) {
        this.reqBodyPayDeliverBean = reqBodyPayDeliverBean;
    }

    /**
     * 得到获取物流费RspBody类
     * 
     * @return 获取物流费RspBody类
     */
    public RspBodyPayDeliverBean getRspBodyPayDeliverBean() {
        return rspBodyPayDeliverBean;
    }

    /**
     * 重写更新数据方法,获取物流费并存入配置
     */
    @Override
    public void updateData() throws IOException, JSONException {
        // 构造url
        url = context.getResources().getString(R.string.accessLink)
                + context.getResources().getString(R.string.INTERFACE_LOGISTICS_COST);

        // 数据处理，得到对象
        rspBodyPayDeliverBean = PostDeliverProtocolImpl.dataProcess(reqBodyPayDeliverBean, url);

        SharedPreferences shopping = context.getSharedPreferences(Constants.context.getResources().getString(
                R.string.appName)
                + "settingInfos", Context.MODE_PRIVATE);
        shopping.edit().putString("dispatchFee", rspBodyPayDeliverBean.getPrices()).commit();
    }

    /**
     * 重写得到更多数据方法
     */
    @Override
    public void getMoreData() {

    }
}
