/*
 * Lists the users bound to this device from a local HTTP service and lets the user unbind one
 * (item click) or all of them (button), each behind a confirmation dialog. The button and the item
 * click record a pending action and show the dialog; the dialog's positive button calls back into
 * onClick, which starts the worker matching that action. After each successful unbind the list is
 * fetched again, and loadBindList ends by sending WHAT_PAGE_LOADED to BindHandler. Once bindDone
 * is set, any click opens MainActivity instead.
 */
package com.galtator.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galtator.android.R;
import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.AppConfig;
import com.galtator.android.utils.ImageLoader;
import com.galtator.android.utils.LogUtils;
import com.galtator.android.view.CommonDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindActivity extends FragmentActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener
{
	
	protected LayoutInflater inflater;
	ImageLoader helper;
	private ListView listView;
	BaseAdapter adapter=new BindListAdapter(this);
	AbsListView.LayoutParams itemLayoutParams;
	private CommonDialog dialog;
	Button unbindAllButton;
	View promptView;
	/**
	 * Which unbind the dialog confirms: -1 none yet, 0 set by the unbind-all button, 1 set by an
	 * item click.
	 */
	private int pendingAction=-1;
	/**
	 * List position from onItemClick, used by unbindSelected as the index into bindList.
	 */
	int selectedPosition = -1;
	JSONArray bindList = new JSONArray();
	boolean bindDone;
	private Handler handler =new BindHandler(this);
	
	
	final void loadBindList()
	{
		try
		{
			// The reply must be a JSON object holding a "data" array; a network, parse or
			// missing-key failure leaves an empty list.
			String url = "http://127.0.0.1:"+AppConfig.getHttpPort(this)+"/base/bind?opt=list";
			String resp=HttpUtils.fetchText(url, "UTF-8");
			logExchange(url,resp);
			JSONObject jobj = new JSONObject(resp);
			bindList = jobj.getJSONArray("data");
		}
		catch(Exception e)
		{
			bindList = new JSONArray();
		}
		// Sent on both success and failure, so WHAT_PAGE_LOADED always follows a load attempt.
		handler.sendEmptyMessage(BindHandler.WHAT_PAGE_LOADED);
	}
	
	static void logExchange(String url,String resp)
	{
		LogUtils.e("BindActivity 请求地址", "url:" + url);
		LogUtils.e("BindActivity 返回数据", "resp:" + resp);		
	}

	static void unbindAll(BindActivity activity)
	{
		try
		{
			String url = "http://127.0.0.1:"+AppConfig.getHttpPort(activity)+"/base/bind?opt=unbindAll";
			String resp=HttpUtils.fetchText(url, "UTF-8");
			logExchange(url,resp);
			// 仅校验返回是否为JSON
			new JSONObject(resp);
			// Reached only when the reply parsed as JSON, so a failed unbind leaves the shown list
			// unrefreshed.
			activity.loadBindList();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	static void unbindSelected(BindActivity activity)
	{
		try
		{
			// An out-of-range position makes optJSONObject return null, and the resulting
			// exception is caught, so no request is sent.
			String user = activity.bindList.optJSONObject(activity.selectedPosition).optString("adotuser");
			String url = "http://127.0.0.1:"+AppConfig.getHttpPort(activity)+"/base/bind?opt=unbind&user="
					+user;
			String resp=HttpUtils.fetchText(url, "UTF-8");
			logExchange(url,resp);
			// 仅校验返回是否为JSON
			new JSONObject(resp);
			activity.loadBindList();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 处理用户按钮操作最上层
	 * 点击解绑/完成按钮 
	 * 弹出完成取消选择 点击完成开始解绑?
	 */
	@Override
	public void onClick(View v)
	{
		// Both the unbind button and the dialog route here, so once bindDone is set neither of
		// them unbinds.
		if(bindDone)
		{
			Intent intent = new Intent(this,MainActivity.class);
			intent.putExtra("boolean_key", true);
			startActivity(intent);
		}
		else
		{
			switch(v.getId())
			{
				case R.id.unbind_all:
					{
						dialog.setMessage("确认清空?");
						dialog.show();
						pendingAction = 0;
					}
					break;
				// Any other view, here the dialog's positive button registered in onCreate; with
				// pendingAction still -1 nothing is started.
				default:
				{
						if(pendingAction == 0)
						{
							UnbindAllWorker w = new UnbindAllWorker(this);
							w.start();
						}
						else if(pendingAction == 1)
						{
							UnbindSelectedWorker w = new UnbindSelectedWorker(this);
							w.start();
						}
					}
				break;
			}	
		}
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_list_layout);
        
        this.helper = new ImageLoader(this);

        this.inflater = LayoutInflater.from(getApplicationContext());
        
        listView = (ListView)this.findViewById(R.id.bind_lv);        
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
        		this.getResources()
        		.getDimensionPixelSize(R.dimen.video_history_item_height));
        
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        promptView = (TextView)findViewById(R.id.id_prompt);

  
        if(dialog==null)
        {
        	dialog = new CommonDialog(this);
        }
        // The positive button reuses this activity as listener, which is how a confirmation
        // reaches onClick's default branch.
        dialog.setPositiveButtonOnClick(this);
        unbindAllButton = (Button)this.findViewById(R.id.unbind_all);
        unbindAllButton.setOnClickListener(this);
        
        BindLoadThread th = new BindLoadThread(this);
        th.start();
    }
    
    @Override
	protected void onDestroy()
	{
		super.onDestroy();
		// After this the dialog field is null, so a later click that calls dialog.show would
		// throw.
		if(dialog!=null)
		{
			this.dialog.Destroy();
			dialog = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		selectedPosition = position;
		// Set before the dialog appears so the positive button starts the single-user unbind.
		pendingAction = 1;
		dialog.setMessage("确认解绑?");
		dialog.show();
	}
	@Override
	protected void onResume()
	{	
		super.onResume();
	}
	
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
