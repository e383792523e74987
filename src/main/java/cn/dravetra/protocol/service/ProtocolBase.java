/*
 * Shared base for the protocol calls. Its getDataByReqServer performs the HTTP GET and decodes the
 * body, and each subclass's dataProcess then parses that text.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.Http;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.io.IOException;

import org.json.JSONException;

/**
 * 具体协议基类
 */
public class ProtocolBase {
	
	/***
	 * 获取数据服务主方法
	 * @param bodyBaseBean  业务协议包（请求）
	 * @param url  请求服务器路径
	 * @return  业务协议包（响应）
	 * @throws IOException
	 * @throws JSONException 
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean bodyBaseBean,String url) throws IOException, JSONException{
		
		// This method is static, so same-signature dataProcess methods in subclasses hide it
		// rather than override it. A call bound to ProtocolBase gets a new empty RspBodyBaseBean
		// and sends nothing.
		RspBodyBaseBean rspBodyBaseBean=new RspBodyBaseBean();
		
		
		
		return rspBodyBaseBean;
	}
	
	
	
	
	/*************************************************
	 * getDataByReqServer<br>[方法说明]:通过传入url，获取请求服务返回数据
	 *                           <br>[参数说明]:url 请求地址
	 *                           <br>@return String 返回纯文本字符串
	 **************************************************/
	public static String getDataByReqServer(String url) throws IOException{
		
		String result="";
		
		byte[] b=Http.getWebContentByGet(url);
		// A null or empty body yields "" rather than null, so callers always get a string. The
		// bytes are decoded as UTF-8.
		if(b!=null&&b.length>0){
			result=new String(b,"UTF-8");
		}
		
		return result;
	}
}
