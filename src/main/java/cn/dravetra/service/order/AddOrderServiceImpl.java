package cn.dravetra.service.order;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqBodyAddOrderBean;
import cn.dravetra.protocol.responseBean.RspBodyAddOrderBean;
import cn.dravetra.protocol.service.AddOrderProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

/**
 * 增加订单信息实现类
 */
public class AddOrderServiceImpl extends BaseService {
    private ReqBodyAddOrderBean reqBodyAddOrderBean = new ReqBodyAddOrderBean();
    private RspBodyAddOrderBean rspBodyAddOrderBean = new RspBodyAddOrderBean();

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    public AddOrderServiceImpl(Context context) {
        super(context);
    }

    /**
     * 设置请求Bean
     * 
     * @param reqBodyAddOrderBean
     */
    public void setReqBodyAddOrderBean(ReqBodyAddOrderBean reqBodyAddOrderBean) {
        this.reqBodyAddOrderBean = reqBodyAddOrderBean;
    }

    /**
     * 得到请求Bean
     * 
     * @return reqBodyAddOrderBean
     */
    public ReqBodyAddOrderBean getReqBodyAddOrderBean() {
        return reqBodyAddOrderBean;
    }

    /**
     * 得到响应Bean
     * 
     * @return rspBodyAddOrderBean
     */
    public RspBodyAddOrderBean getRspBodyAddOrderBean() {
        return rspBodyAddOrderBean;
    }

    /**
     * 重写更新数据方法
     */
    @Override
    public void updateData() throws IOException, JSONException {
        // 构造url
        String url = context.getResources().getString(R.string.accessLink)
                + context.getResources().getString(R.string.INTERFACE_ADD_ORDER);

        // 数据处理，得到响应数据
        rspBodyAddOrderBean = (RspBodyAddOrderBean) AddOrderProtocolImpl.dataProcess(reqBodyAddOrderBean, url);
    }

    /**
     * 重写得到更多数据方法
     */
    @Override
    public void getMoreData() {

    }

}
