package cn.dravetra.service.order;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqBodyUpdateOrderBean;
import cn.dravetra.protocol.responseBean.RspBodyUpdateOrderBean;
import cn.dravetra.protocol.service.UpdateOrderProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class UpdateOrderServiceImpl extends BaseService {
    private ReqBodyUpdateOrderBean reqBodyUpdateOrderBean = new ReqBodyUpdateOrderBean();
    private RspBodyUpdateOrderBean rspBodyUpdateOrderBean = new RspBodyUpdateOrderBean();

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    public UpdateOrderServiceImpl(Context context) {
        super(context);
    }

    /**
     * 设置请求Bean
     * 
     * @param reqBodyUpdateOrderBean
     */
    public void setReqBodyUpdateOrderBean(ReqBodyUpdateOrderBean reqBodyUpdateOrderBean) {
        this.reqBodyUpdateOrderBean = reqBodyUpdateOrderBean;
    }

    /**
     * 得到请求Bean
     * 
     * @return reqBodyUpdateOrderBean
     */
    public ReqBodyUpdateOrderBean getReqBodyUpdateOrderBean() {
        return reqBodyUpdateOrderBean;
    }

    /**
     * 得到响应Bean
     * 
     * @return rspBodyUpdateOrderBean
     */
    public RspBodyUpdateOrderBean getRspBodyUpdateOrderBean() {
        return rspBodyUpdateOrderBean;
    }

    /**
     * 重写更新数据方法
     */
    @Override
    public void updateData() throws IOException, JSONException {
        // 构造url
        String url = context.getResources().getString(R.string.accessLink)
                + context.getResources().getString(R.string.INTERFACE_UPDATE_ORDER);

        // 数据处理，得到响应数据
        rspBodyUpdateOrderBean = (RspBodyUpdateOrderBean) UpdateOrderProtocolImpl.dataProcess(reqBodyUpdateOrderBean,
                url);
    }

    /**
     * 重写得到更多数据方法
     */
    @Override
    public void getMoreData() {

    }

}
