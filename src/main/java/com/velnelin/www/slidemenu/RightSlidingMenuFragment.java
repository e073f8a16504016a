/*
 * Shows the user's bound watches in the right slide-out menu and handles checking, binding and
 * unbinding them through server requests. The adapter keeps a list of WatchListEntity;
 * updateDeviceList fills it from MainActivity, and updateHeadImage edits entries in place. Tapping
 * an entry sends a checkwatch request with that entity and, on success, opens
 * DeviceInfoEditActivity. The add button opens a popup whose entered code is sent to checkwatch
 * with no entity. The owner field in the reply then picks one of two bind popups, and both lead to
 * an addwatch request. A long press confirms and then sends delwatch. After a successful add or
 * delete, the list changes locally and MainActivity is asked to fetch the watch list again.
 */
package com.velnelin.www.slidemenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.tcyicheng.mytools.utils.StringUtils;
import com.tcyicheng.mytools.utils.TcLog;
import com.velnelin.www.R;
import com.velnelin.www.WatchPhoneApp;
import com.velnelin.www.act.CaptureActivity;
import com.velnelin.www.act.DeviceInfoEditActivity;
import com.velnelin.www.act.MainActivity;
import com.velnelin.www.bean.AddWatchEntity;
import com.velnelin.www.bean.CheckWatchEntity;
import com.velnelin.www.bean.WatchListEntity;
import com.velnelin.www.item.MainActivity_FormDeviceMgr_Item;
import com.velnelin.www.view.AddDevicePopupWindow;
import com.velnelin.www.view.BindDevicePopupWindow;
import com.velnelin.www.view.BindDevicePopupWindow_1;

import constant.Constants;

import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

import org.apache.http.Header;

public class RightSlidingMenuFragment extends Fragment 
implements
	AddDevicePopupWindow.OnAddDevicePopupWindowClickListener
	,BindDevicePopupWindow.OnBindDevicePopupWindowClickListener
	,BindDevicePopupWindow_1.OnBindDevicePopupWindowClickListener_1{
	String tag = RightSlidingMenuFragment.class.getSimpleName() ;
	
	/**
	 * The button that opens the add popup; it is also the anchor for the bind popups opened from
	 * network callbacks.
	 */
	Button button_right;
	ListView mListView;
	View head;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	}

	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	    Bundle savedInstanceState) {  
		View view = inflater.inflate(R.layout.slm_main_rigth_fragment, container, false);  
		button_right = (Button) view.findViewById(R.id.button_right);
		button_right.setOnClickListener(mClickListener);
		
		mListView = (ListView) view.findViewById(R.id.mylistview);
		// The adapter exists only from here on, so updateDeviceList and updateHeadImage must not
		// run before onCreateView.
		adapter = new MyAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
				final WatchListEntity obj = adapter.getItem(position);
				if(obj!=null) {
					//确认后删除设备
					new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.str_prompt))
						.setMessage(getString(R.string.str_delete_device))
						.setPositiveButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						})
						.setNegativeButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								DoRequestUserDelWatch(obj);
							}
						}).show();
				}
				// Returning true consumes the long press, so the item click handler does not also
				// fire and start a checkwatch request.
				return true;
			}
		});
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				WatchListEntity obj = adapter.getItem(position);
				if(obj!=null) {
					// Passing the entity selects the details branch of DoRequestCheckwatch rather
					// than the add-device branch.
					DoRequestCheckwatch(obj.getWatchId(), obj);
				}
			}
		});
	    return view;  
	} 
	
	/**
	 * The listener is created as a field initializer and only reacts to button_right, which it
	 * compares by reference.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    if (v == button_right) {
		    	showAddDevicePopupWindow(v);
			} 
		}
	};
	
    /**
     * The list starts empty and is replaced or mutated by the fragment's methods. None of its
     * mutators refresh the view, so callers must call notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context = null;
        private List<WatchListEntity> list = new ArrayList<WatchListEntity>();

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	MainActivity_FormDeviceMgr_Item item = null;
            // A recycled view is cast without a check; this works as long as every row view comes
            // from this method.
            if (convertView == null) {
            	item = new MainActivity_FormDeviceMgr_Item(context);
            }
            else {
            	item = (MainActivity_FormDeviceMgr_Item) convertView;
            }
            item.setContent(list.get(position));
            
            return item;
        }
        
        /**
         * Returns the live list, so changes made through it, as in updateHeadImage, show up after
         * the next notifyDataSetChanged.
         */
        public List<WatchListEntity> getList() {
			return list;
		}

		public void setList(List<WatchListEntity> list) {
			this.list = list;
		}

		@Override
        public final int getCount() {
            return list.size();
        }

        @Override
        public final WatchListEntity getItem(int position) {
            return list.get(position);
        }

        public void addItem(WatchListEntity obj) {
        	list.add(obj);
        }
        
        /**
         * List.remove drops the first element equal to obj and leaves the list unchanged when
         * there is none.
         */
        public void delItem(WatchListEntity obj) {
        	list.remove(obj);
        }
        
        public void clearData() {
        	list.clear();
        }
        @Override
        public final long getItemId(int position) {
            // Row ids are just positions, so they change whenever entries are added or removed.
            return position;
        }


    }
    MyAdapter adapter = null ;
	
    private void switchFragment(Fragment fragment, String title) {
		if (getActivity() == null) {
			return;
		}
		MainActivity ra = (MainActivity) getActivity();
		ra.switchContent(fragment, title);
	}
	
	/**
	 * This fragment becomes the popup's listener, so the OK and QR actions come back through
	 * onAddDeviceClick.
	 */
	protected void showAddDevicePopupWindow(View view) {
		AddDevicePopupWindow menuWindow = new AddDevicePopupWindow(getActivity()); //创建PopupWindow对象
		menuWindow.setOnAddDevicePopupWindowClickListener(this);
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //在底部显示  
	}

	@Override
	public void onAddDeviceClick(int viewID,String qr) {
		if(viewID==R.id.button_ok)	{
			DoRequestCheckwatch(qr,null);
		} else if(viewID==R.id.imageview_qr ) {
			Intent myIntent = new Intent(getActivity(), CaptureActivity.class);
  			Bundle bundle = new Bundle();
            myIntent.putExtras(bundle);    
    		startActivity(myIntent);
		}
		
	}
	
	/**
	 * Used when checkwatch reports owner "0"; its callback, like that of the other popup, forwards
	 * only watchId and password to DoRequestAddWatch.
	 */
	protected void showBindDevicePopupWindow_1(View view,String watchId,String fullname,String phone) {
		BindDevicePopupWindow_1 menuWindow = new BindDevicePopupWindow_1(getActivity()); //创建PopupWindow对象
		menuWindow.setOnBindDevicePopupWindowClickListener(this);
	    menuWindow.setNamePhone(watchId, fullname,phone);
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //在底部显示  
	}

	@Override
	public void onBindDeviceClick_1(String watchId, String name, String phone,
			String password) {
		DoRequestAddWatch(watchId,password);
	}

	protected void showBindDevicePopupWindow(View view,String watchId,String fullname,String phone) {
		BindDevicePopupWindow menuWindow = new BindDevicePopupWindow(getActivity()); //创建PopupWindow对象
		menuWindow.setOnBindDevicePopupWindowClickListener(this);
	    menuWindow.setNamePhone(watchId, fullname,phone);
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //在底部显示  
	}

	@Override
	public void onBindDeviceClick(String watchId, String name, String phone,
			String password) {
		DoRequestAddWatch(watchId,password);
	}
	
	String watchId ;
	/**
	 * A null array from MainActivity leaves the current list as it is; an empty array clears it.
	 * The list is rebuilt in array order.
	 */
	public void updateDeviceList() {
		if( getActivity() != null ) {
			WatchListEntity[] list = ((MainActivity)getActivity()).getWatchListEntity();
	       if(list!=null) {
	    	   adapter.clearData();
	           for(int i=0;i<list.length;i++)  {
	           	adapter.addItem(list[i]);
	           }
	           adapter.notifyDataSetChanged();
	       }
		}
	}
	
	/**
	 * Scans for the first entry whose id equals watchId, skipping null entries, sets its head
	 * image and stops there. watchId must be non-null because compareTo is called on it. The
	 * adapter is refreshed even when no entry matches.
	 */
	public void updateHeadImage(String watchId,String filePath) {
		
		List<WatchListEntity> list = adapter.getList();
		if(list !=null ) {
			for(int i=0;i<list.size();i++) {
				if(list.get(i) == null )
					continue;
				if( watchId.compareTo(list.get(i).getWatchId()) == 0 ) {
					list.get(i).setHeadImage(filePath);
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
		
    }
	
	/**
	 * obj must still be in the adapter's list for delItem to remove it once the server confirms.
	 */
	public void DoRequestUserDelWatch(final WatchListEntity obj) {
		RequestParams params = new RequestParams();
		params.add("userid", WatchPhoneApp.getInstance().getLoginResult().getUserid()); // 用户ID
		params.add("watchId", obj.getWatchId()); // watchId
		params.add("token", ""); // token
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/delwatch.gz","","", params, new TextHttpResponseHandler() {
	               // Here and in the two requests below, each callback does nothing once the
	               // fragment has left its MainActivity (the screen was left or turned); otherwise
	               // it casts getActivity() to MainActivity.
	               @Override
	               public void onStart() {
	               	if (getActivity() == null) return;
	            	   ((MainActivity) getActivity()).startProgressDialog("");
	               }
	               @Override
	               public void onSuccess(int statusCode, Header[] headers, String responseString) {
	               	if (getActivity() == null) return;
	                   // Only status 200 counts as success; the body is not read. Any other status
	                   // delivered here shows the failure toast and leaves the list untouched.
	                   if(statusCode!=200) {
	                   	Toast.makeText(getActivity(), getString( R.string.str_delete_device_fail), Toast.LENGTH_SHORT).show();
	                   } else {
	                	   Toast.makeText(getActivity(), getString( R.string.str_delete_device_succ), Toast.LENGTH_SHORT).show();
	                	   // The entry is removed locally first so the list updates at once, then
	                	   // MainActivity is asked to reload the watch list.
	                	   adapter.delItem(obj);
	                	   adapter.notifyDataSetChanged();
	                	   ((MainActivity) getActivity()).DoRequestGetwatchList(false);
	                   }
	               }
	               @Override
	               public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	               	if (getActivity() == null) return;
	                   TcLog.d(tag, "test onFailure" + responseString);
	                   Toast.makeText(getActivity(), getString( R.string.str_delete_device_fail), Toast.LENGTH_SHORT).show();
	               }
	               @Override
	               public void onFinish() {
	               	if (getActivity() == null) return;
	            	   ((MainActivity) getActivity()).stopProgressDialog();
	               }
	           });
	}
	
	/**
	 * obj selects the flow: null means a new code from the add popup, and non-null means an entry
	 * already in the list. Both the toast text and the follow-up depend on it.
	 */
	public void DoRequestCheckwatch(final String watchId,final WatchListEntity obj) {
		RequestParams params = new RequestParams();
		params.add("userid", WatchPhoneApp.getInstance().getLoginResult().getUserid()); // 用户ID
		params.add("watchId", watchId); // watchId
		params.add("token", ""); // token
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/checkwatch.gz","","", params, new TextHttpResponseHandler() {
	               @Override
	               public void onStart() {
	               	if (getActivity() == null) return;
	            	   ((MainActivity) getActivity()).startProgressDialog("");
	               }
	               @Override
	               public void onSuccess(int statusCode, Header[] headers, String responseString) {
	               	if (getActivity() == null) return;
	               	CheckWatchEntity result;
	                   // Only a 200 reply with a non-blank body is handled; any other success ends
	                   // with no message once onFinish closes the dialog.
	                   if(statusCode==200 && !StringUtils.isBlank(responseString)) {
	                	   try {
	                	   	result = JSON.decode(responseString, CheckWatchEntity.class);
	                   	} catch (JSONException e) {                		
	                   		// A JSON parse error is treated like a missing result, so the user
	                   		// sees the same failure toast.
	                   		result = null;
	                    	e.printStackTrace();
	                   	}
	                	   
		                	if(result==null) {                	
		                	   if(obj==null)
		                   		Toast.makeText(getActivity(), getString( R.string.str_add_device_fail), Toast.LENGTH_SHORT).show();
		                	   else
		                		   Toast.makeText(getActivity(), getString( R.string.str_get_device_info_fail), Toast.LENGTH_SHORT).show();
		                   } else {
		                    	if(obj!=null){
		                    		//现在点的是已经绑定的列表
		                    		//显示绑定手表详细资料
		                    		Intent myIntent = new Intent(getActivity(), DeviceInfoEditActivity.class);
		                    		Bundle bundle = new Bundle();
		                    		// The details screen receives the list entity, not the server
		                    		// reply, together with that entity's owner value under
		                    		// BIND_AUTHORITY.
		                    		bundle.putSerializable("NORMAL_OBJ", obj);
		                    		bundle.putString("BIND_AUTHORITY", obj.getOwner());
		                            myIntent.putExtras(bundle);            
		                    		getActivity().startActivity(myIntent);
		                    	} else {
		                    		// Example: a reply with owner "0" opens
		                    		// BindDevicePopupWindow_1, and any other owner opens
		                    		// BindDevicePopupWindow. Both show the reply's phone number
		                    		// and an empty name.
		                    		if("0".compareTo(result.getOwner()) == 0) {
		                        		showBindDevicePopupWindow_1(button_right,watchId,"",result.getPhone());
		                    		} else {
		                        		showBindDevicePopupWindow(button_right,watchId,"",result.getPhone());
		                    		}
		                       	}
		                	}
	                   }
	               }
	               @Override
	               public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	               	if (getActivity() == null) return;
	                   TcLog.d(tag, "test onFailure" + responseString);
	                   if(obj==null)
                   		Toast.makeText(getActivity(), getString( R.string.str_add_device_fail), Toast.LENGTH_SHORT).show();
	                   else
	                	   Toast.makeText(getActivity(), getString( R.string.str_get_device_info_fail), Toast.LENGTH_SHORT).show();
	               }
	               @Override
	               public void onFinish() {
	               	if (getActivity() == null) return;
	            	   TcLog.d(tag, "test onFinish");
	            	   ((MainActivity) getActivity()).stopProgressDialog();
	               }
	           });
	}
	
	/**
	 * Sends the user id, watch id and password entered in the bind popup; its success handling
	 * mirrors DoRequestCheckwatch.
	 */
	public void DoRequestAddWatch(final String watchId,final String password) {
		RequestParams params = new RequestParams();
		params.add("userid", WatchPhoneApp.getInstance().getLoginResult().getUserid()); // 用户ID
		params.add("watchId", watchId); // watchId
		params.add("pwd", password); // 密码
		params.add("token", ""); // token
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/addwatch.gz","","", params, new TextHttpResponseHandler() {
	               @Override
	               public void onStart() {
	               	if (getActivity() == null) return;
	            	   ((MainActivity) getActivity()).startProgressDialog("");
	               }
	               @Override
	               public void onSuccess(int statusCode, Header[] headers, String responseString) {
	               	if (getActivity() == null) return;
	               	AddWatchEntity result;
	                   if(statusCode==200 && !StringUtils.isBlank(responseString)) {
	                	   try {
	                	   	result = JSON.decode(responseString, AddWatchEntity.class);
	                   	} catch (JSONException e) {                		
	                   		result = null;
	                    	e.printStackTrace();
	                   	}

	                   	if(result==null) {                	
	                   		Toast.makeText(getActivity(), getString( R.string.str_add_device_fail), Toast.LENGTH_SHORT).show();
	                   	} else {
	                   		// Only the owner and watch id are set on the new entry, so it appears
	                   		// in the list immediately, and the full watch list is then requested
	                   		// from MainActivity.
	                   		WatchListEntity obj = new WatchListEntity();
	                   		obj.setOwner(result.getOwner());
	                   		obj.setWatchId(watchId);
	                   		adapter.addItem(obj);
	                	   adapter.notifyDataSetChanged();
	                	   ((MainActivity) getActivity()).DoRequestGetwatchList(false);
	                   	}       	                	   
	                   }
	               }
	               @Override
	               public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	               	if (getActivity() == null) return;
	                   TcLog.d(tag, "test onFailure" + responseString);
	                   Toast.makeText(getActivity(), getString( R.string.str_add_device_fail), Toast.LENGTH_SHORT).show();
	               }
	               @Override
	               public void onFinish() {
	               	if (getActivity() == null) return;
	            	   ((MainActivity) getActivity()).stopProgressDialog();
	               }
	           });
	}
}
