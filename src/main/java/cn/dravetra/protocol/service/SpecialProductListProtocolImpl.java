/*
 * Loads one category's product list from a server and maps the reply into a RspBodyProductBean
 * carrying a version, products, their pictures and ids to delete. dataProcess takes the general
 * request base type but needs a ReqBodyProductBean. It sends the category and sort order as an
 * encoded JSON payload appended to the base URL and fetches the reply through the inherited
 * getDataByReqServer. It then walks the products, pics and dels arrays in that order. Picture
 * target paths are built under the product picture directory, which needs Constants.context to be
 * set.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyProductBean;
import cn.dravetra.protocol.responseBean.RspBodyProductBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialProductListProtocolImpl extends ProtocolBase
{
    
    public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean, String url)
        throws IOException, JSONException
    {
        
        // The cast throws ClassCastException if the caller passes any other subtype of
        // ReqBodyBaseBean.
        ReqBodyProductBean reqBodyProductBean = (ReqBodyProductBean)reqBodyBaseBean;
        JSONObject reqJsonObject2 = new JSONObject();
        // 组装要发送的数据
        reqJsonObject2.putOpt("keyvalue", reqBodyProductBean.getKeyvalue());
        reqJsonObject2.putOpt("site_id", reqBodyProductBean.getSiteId());
        // The category id is sent under the key id, while each product in the reply reports its
        // own category as cate_id.
        reqJsonObject2.putOpt("sort_order", reqBodyProductBean.getSortOrder());
        reqJsonObject2.putOpt("id", reqBodyProductBean.getCatId());
        
        String dataStr = reqJsonObject2.toString();
        String request_url =
            url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
        // Logs the full request URL at error level under the appvendor tag.
        Log.e("appvendor", request_url);
        String data = getDataByReqServer(request_url);
        RspBodyProductBean rspBodyProductBean = new RspBodyProductBean();
        JSONObject jsonRoot = new JSONObject(data);
        // 设置ver
        int ver = jsonRoot.optInt("ver");
        rspBodyProductBean.setVer(ver);
        JSONArray productArray = jsonRoot.optJSONArray("products");
        JSONArray delsArray = jsonRoot.optJSONArray("dels");
        ProductBean productBean = null;
        
        String rootpathStr = Constants.SDCARD_PATH + "/"
            + Constants.context.getResources().getString(R.string.appName)
            + Constants.context.getResources().getString(R.string.PATH_PRODUCT);
        // Read once per call, so every main product picture name in this reply shares it.
        String time = System.currentTimeMillis() + "";
        if (productArray != null && productArray.length() > 0)
        {
            for (int i = 0; i < productArray.length(); i++)
            {
                productBean = new ProductBean();
                // Unlike the search parser, these product fields are read with strict get calls,
                // so one product missing any of them throws JSONException and the whole response
                // is lost, including products already parsed.
                productBean.setId(productArray.getJSONObject(i).getInt("id"));
                productBean.setTitle(productArray.getJSONObject(i).getString("title"));
                productBean
                    .setPromotionPrice(productArray.getJSONObject(i).getDouble("promotion_price"));
                productBean.setPrice(productArray.getJSONObject(i).getDouble("price"));
                productBean.setContent(productArray.getJSONObject(i).getString("content"));
                productBean.setUnit(productArray.getJSONObject(i).getString("unit"));
                productBean.setSalenum(productArray.getJSONObject(i).getInt("salenum"));
                productBean.setLikes(productArray.getJSONObject(i).getInt("likes"));
                productBean.setFavorites(productArray.getJSONObject(i).getInt("favorites"));
                productBean.setPictureurl(productArray.getJSONObject(i).getString("pic"));
                // Names here carry no .png extension: id 5 with timestamp T gives product_5_T.
                String filename = "product_" + productBean.getId() + "_" + time;
                // Path and name are set only when the reply has a non-empty pic, so products
                // without a picture keep the bean's defaults for both.
                if (productBean.getPictureurl() != null && !productBean.getPictureurl().equals(""))
                {
                    productBean.setPicturepath(rootpathStr + filename);
                    productBean.setPicturename(filename);
                }
                productBean.setSortOrder(productArray.getJSONObject(i).getInt("sort_order"));
                productBean.setCatId(productArray.getJSONObject(i).getInt("cate_id"));
                // 这个用来保存一级分类的ID
                if (reqBodyProductBean.isFirstCat())
                {
                    // For a first-level request the requested category id is stored as the parent
                    // next to the product's own cate_id; otherwise the parent id is left unset.
                    productBean.setParentCatId(reqBodyProductBean.getCatId());
                }
                productBean.setIsBigPic(productArray.getJSONObject(i).getInt("is_big_pic"));
                productBean.setCommNum(productArray.getJSONObject(i).getInt("comm_num"));
                // Status is set to 1 for every product rather than read from the reply.
                productBean.setStatus(1);
                productBean.setSum(productArray.getJSONObject(i).getInt("sum"));
                productBean.setFreType(productArray.getJSONObject(i).getInt("fre_type"));
                // 获取全部的product pic
                JSONArray picArray = productArray.getJSONObject(i).optJSONArray("pics");
                if (picArray != null && picArray.length() > 0)
                {
                    for (int j = 0; j < picArray.length(); j++)
                    {
                        ProductPicBean productPicBean = new ProductPicBean();
                        // Each picture name reads the clock again and puts the index before it: id
                        // 5, index 0, clock C gives product_5_pic1_0C for the full image.
                        filename = "product_" + productBean.getId() + "_" + "pic1" + "_" + j + System.currentTimeMillis();
                        productPicBean.setProductid(productBean.getId());
                        productPicBean.setPicUrl(picArray.getJSONObject(j).optString("img_path"));
                        productPicBean.setPicPath(rootpathStr + filename);
                        // The thumbnail puts the index straight after pic2 and the clock after an
                        // underscore: id 5, index 0, clock C gives product_5_pic20_C.
                        filename =
                            "product_" + productBean.getId() + "_" + "pic2" + j + "_" + System.currentTimeMillis();
                        productPicBean.setThumbPicUrl(picArray.getJSONObject(j).optString(
                            "thumb_pic"));
                        productPicBean.setThumbPicPath(rootpathStr + filename);
                        productBean.getProductPicBeans().add(productPicBean);
                        // Each picture bean is added both to its product's list and to the
                        // response's flat productPics list, so the same object is shared and a
                        // change made through one list shows in the other.
                        rspBodyProductBean.getProductPics().add(productPicBean);
                    }
                }
                
                rspBodyProductBean.getProductList().add(productBean);
            }
        }
        
        // Ids are boxed into an Integer array. When dels is absent or empty, setDelIds is not
        // called. Elements must be JSON objects, and one without id gives 0.
        if (delsArray != null && delsArray.length() > 0)
        {
            Integer[] delIds = new Integer[delsArray.length()];
            for (int i = 0; i < delsArray.length(); i++)
            {
                delIds[i] = delsArray.getJSONObject(i).optInt("id");
            }
            rspBodyProductBean.setDelIds(delIds);
        }
        return rspBodyProductBean;
    }
    
}
