/*
 * Holds a site id, keyvalue and version for a request; unlike most beans here it does not extend
 * ReqBodyBaseBean, so it exposes no platform value.
 */
package cn.dravetra.protocol.requestBean;

/**
 * 关于我们、帮助中心请求协议信息
 */

public class ReqBodyAboutUS {
		
		private int site_id;
		private String keyvalue;
		private int var;//版本信息
		
		public String getKeyvalue() {
			return keyvalue;
		}
		public void setKeyvalue(String keyvalue) {
			this.keyvalue = keyvalue;
		}
		public int getVar() {
			return var;
		}
		/**
		 * The property is named var, matching the field rather than this parameter.
		 */
		public void setVar(int ver) {
			this.var = ver;
		}
		public int getSite_id() {
			return site_id;
		}
		public void setSite_id(int siteId) {
			this.site_id = siteId;
		}
}
