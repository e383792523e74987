/*
 * Shows one SMS share button. onActivityCreated reads title, content, path and url from the
 * arguments Bundle, so the fragment must be created with arguments. Tapping the button hands only
 * content, with an empty recipient, to OperateUtil.sendSms.
 */
package cn.dravetra.ui.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dravetra.util.OperateUtil;
import cn.oblatec.R;

public class ShareToSMSFragment extends Fragment implements View.OnClickListener{
    private String title;
    private String content;
    private String path;
    private String url;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = this.getArguments();
		title = bundle.getString("title");
		content = bundle.getString("content");
		path = bundle.getString("path");
		url = bundle.getString("url");
		// getView is non-null here because onCreateView has already returned the inflated layout.
		this.getView().findViewById(R.id.share_sms).setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_to_sms, container, false);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_sms:
			String mobile = "";
            OperateUtil.sendSms(mobile, content, this.getActivity());
			break;
		}
		
	}

}
