/*
 * Plays training videos chosen from a menu-driven list, either one tapped item in the context of
 * the whole list, or only the checked items in sequence. A menu button or type button fills the
 * shared arItem list through setListItem, and the adapter bound to that same list renders it. A
 * tap or a selected-play request rebuilds the parallel m_lstPlay and m_lstPlayType lists from
 * arItem, then makes a new CustomMediaController over them and starts the VideoView. A zoom
 * request sent back through mZoomHandler pauses playback and hands the lists and position to
 * MotionStudyFull_Activity. The returned index and position are then used to resume playback here.
 */
package com.calrorix.cpa_trainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

public class MotionStudy_Activity extends Activity 
{
	private ClsUtil m_clsUtil;
	
	VideoView m_videoView;
	ListView m_list;
	ArrayList<Uri> m_lstPlay;
	/**
	 * Parallel to m_lstPlay, with one type code per URI at the same index.
	 */
	ArrayList<Integer> m_lstPlayType;
	/**
	 * Created by vClearItemList and then cleared and refilled in place, so the adapter keeps
	 * pointing at the same list object.
	 */
	ArrayList<ListItem> arItem = null;
	ContentsListAdapter listAdapter = null;
	
	private CustomMediaController mediaController;

	Button m_btnMenu1;
	Button m_btnMenu2;
	Button m_btnMenu3;
	Button m_btnMenu4;
	
	LinearLayout m_layoutTop;
	LinearLayout m_layoutVideo;
	LinearLayout m_layoutList;
	LinearLayout m_layoutBottom;
	LinearLayout m_layoutTypeBtn;
	
	static final int UIRETURN_FULLVIDEO 		= 1;

	
	/**
	 * True when the playlist holds only checked items (mOnSelPlayClick), false when it holds the
	 * whole list (vDoVideoPlay); it is forwarded to each new controller and to the full-screen
	 * activity.
	 */
	boolean m_bSelectedPlay;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motionstudy_activity);
        
        Log.d("CPA", "MotionStudy_Activity onCreate in");
        m_clsUtil = new ClsUtil(this);
        
        m_bSelectedPlay = false;
        
        // Views must be bound before InitVideoViewControl uses m_videoView, and vClearItemList
        // must create arItem before setListItem clears it.
        vInitControl();
        InitVideoViewControl();
        
        vClearItemList();
        setListItem(1, 0);
	}
	
	
	private void vInitControl()
	{
		m_videoView = findViewById(R.id.VideoViewPlayer);
		
		m_list = findViewById(R.id.contents_list);
		m_list.setOnItemClickListener(mItemClickListener);
		
		m_btnMenu1 = findViewById(R.id.menu_btn1);
		m_btnMenu2 = findViewById(R.id.menu_btn2);
		m_btnMenu3 = findViewById(R.id.menu_btn3);
		m_btnMenu4 = findViewById(R.id.menu_btn4);
		
		m_layoutTop = findViewById(R.id.LayoutTop);
		m_layoutVideo = findViewById(R.id.LayoutVideo);
		m_layoutList = findViewById(R.id.LayoutList);
		m_layoutBottom = findViewById(R.id.LayoutBottom);
		m_layoutTypeBtn = findViewById(R.id.LayoutButton);
	}
	
	private void InitVideoViewControl()
	{
		if ( m_lstPlay == null )
			m_lstPlay = new ArrayList<Uri>();
		
		if ( m_lstPlayType == null )
			m_lstPlayType = new ArrayList<Integer>();
		
		// The controller receives the two playlist objects themselves, so clearing and refilling
		// them later changes what this controller sees.
		mediaController = new CustomMediaController(this, m_videoView, m_lstPlay, m_lstPlayType,
				0,  mZoomHandler, mIndexHandler, true, false);
		mediaController.setAnchorView(m_videoView);
		m_videoView.setMediaController(mediaController);
	}
	
	Handler mZoomHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Log.d("CPA", "mZoomHandler in");
		   	// msg.what is taken as the current playlist index to resume at in full screen.
		   	setFullVideoView(msg.what);
		}
		
	};
	
	Handler mIndexHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
		}
		
	};
	
	public void setFullVideoView(int index)
	{
		m_videoView.pause();
		// The position is read after pausing so that full screen resumes where playback stopped.
		int nCurProg = m_videoView.getCurrentPosition();
		
	   	Intent intent  = new Intent(this, MotionStudyFull_Activity.class);
	   	intent.putExtra("PLAY_POSITION", nCurProg);
	   	intent.putExtra("PLAY_INDEX", index);
	   	intent.putExtra("PLAY_PLAYLIST", m_lstPlay);
	   	intent.putExtra("PLAY_PLAYLIST_TYPE", m_lstPlayType);
	   	intent.putExtra("PLAY_SELECTED_PLAY", m_bSelectedPlay);
	   	
		// Request code 1 is matched in onActivityResult, which also requires the result code to be
		// 1 before restoring playback.
		startActivityForResult(intent, UIRETURN_FULLVIDEO);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			case UIRETURN_FULLVIDEO :
				if ( resultCode == UIRETURN_FULLVIDEO )
				{
					int nSetProg = data.getIntExtra("PLAY_POSITION", 0);
				    int nIndex = data.getIntExtra("PLAY_INDEX", 0);
				    
				    // The controller is rebuilt so it starts at the index that full screen
				    // reports, rather than at the index it was first built with.
				    mediaController = new CustomMediaController(this,
							m_videoView, m_lstPlay, m_lstPlayType,
							nIndex, mZoomHandler, mIndexHandler, true, m_bSelectedPlay);
				   	mediaController.setAnchorView(m_videoView);
				   	
				    m_videoView.setMediaController(mediaController);
				    // nIndex must be within this activity's own m_lstPlay, which full screen
				    // received a copy of.
				    m_videoView.setVideoURI(m_lstPlay.get(nIndex));
				    m_videoView.start();
				    
				    // The seek happens after start so the restored millisecond position is applied
				    // to the newly loaded URI.
				    m_videoView.seekTo(nSetProg);
				}
				break;
		}
	}
	
	
	public void setCurState(int mode)
	{
		// Stores the mode under the "ZOOM_MODE" key through ClsUtil.
		m_clsUtil.vWriteIntConfig("ZOOM_MODE", mode);
	}
	
	
	public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Log.d("CPA", "onConfigurationChanged in");
    }
	
	public void mOnMenuClick(View v)
	{
		switch(v.getId())
		{
			// Buttons 1, 2 and 4 load their list at once; button 3 only highlights itself and
			// shows the type chooser, and the list loads when mOnType1Click or mOnType2Click runs.
			case R.id.menu_btn1:
				vSetTypeBtnLayout(false);
				setListItem(1, 0);
				break;
			case R.id.menu_btn2:
				vSetTypeBtnLayout(false);
				setListItem(2, 0);
				break;
			case R.id.menu_btn3:
				setMenu(3);
				vSetTypeBtnLayout(true);
				break;
			case R.id.menu_btn4:
				vSetTypeBtnLayout(false);
				setListItem(4, 0);
				break;
		}
	}

	
	/**
	 * Shows either the content list or the type-button row, hiding the other, so the two always
	 * swap places.
	 */
	public void vSetTypeBtnLayout(boolean enable)
	{
		if ( enable )
		{
			m_layoutList.setVisibility(LinearLayout.GONE);
			m_layoutTypeBtn.setVisibility(LinearLayout.VISIBLE);
		}
		else
		{
			m_layoutList.setVisibility(LinearLayout.VISIBLE);
			m_layoutTypeBtn.setVisibility(LinearLayout.GONE);
		}
	}
	
	public void mOnType1Click(View v)
	{
		// nType 0 selects the Type1 group for menu 3; any other value, here 1, selects the Type2
		// group.
		setListItem(3, 0);
		vSetTypeBtnLayout(false);
	}
	
	public void mOnType2Click(View v)
	{
		setListItem(3, 1);
		vSetTypeBtnLayout(false);
	}
	
	
	
	public void mOnSelPlayClick(View v)
	{
		int n = 0;
		boolean bSelected = false;
		
		// The first pass only checks whether any item is checked, so an empty selection shows a
		// message and leaves the current playlist untouched.
		for ( n = 0; n < arItem.size(); n++ )
		{
			if ( arItem.get(n).bChecked )
			{
				bSelected = true;
				break;
			}
		}
		
		if ( bSelected == true )
		{
			Uri videoUri;
			
			m_lstPlay.clear();
			m_lstPlayType.clear();
			// Only checked items are kept, in list order; for example, with items 1 and 3 of five
			// checked, m_lstPlay holds those two URIs, m_lstPlayType holds [1, 1] and playback
			// starts at index 0.
			for ( n = 0; n < arItem.size(); n++ )
			{
				videoUri = ZipFileContentProvider.buildUri(arItem.get(n).sUri + ".mp4");
				if ( arItem.get(n).bChecked )
				{
					m_lstPlay.add(videoUri);
					m_lstPlayType.add(1);
				}
			}
			m_bSelectedPlay = true;
			
			mediaController = new CustomMediaController(this,
					m_videoView, m_lstPlay, m_lstPlayType,
					0, mZoomHandler, mIndexHandler, true, m_bSelectedPlay);
		   	mediaController.setAnchorView(m_videoView);
		   	
		    m_videoView.setMediaController(mediaController);
		    m_videoView.setVideoURI(m_lstPlay.get(0));
		    m_videoView.start();
		}
		else
		{
			m_clsUtil.vShowMessage("선택 재생", "선택한 영상이 없습니다.", "확인");
		}
	}
	
	
	
	public void mOnPrevClick(View v)
	{
		finish();
	}
	
	
	
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id)
		{
			
			// The adapter records the position before the playlist is rebuilt around it.
			listAdapter.setSelectedPosition(position);
			vDoVideoPlay(position);
		}
	};
	
	private void vDoVideoPlay(int position)
	{
		Uri videoUri;
		
		// Every item goes into the playlist, so its indexes line up with the list rows and the
		// tapped position can be used directly.
		m_lstPlay.clear();
		m_lstPlayType.clear();
		
		for ( int n = 0; n < arItem.size(); n++ )
		{
			// The stored base name gets ".mp4" added, so "bct_2_0" becomes a content URI under the
			// provider authority ending in "/bct_2_0.mp4".
			videoUri = ZipFileContentProvider.buildUri(arItem.get(n).sUri + ".mp4");
			// A null URI returns at once, leaving the lists partly rebuilt and starting no
			// playback.
			if ( videoUri == null )
				return;
			
			m_lstPlay.add(videoUri);
			
			// The tapped row is marked 2 and all others 0; with three items and position 1 the
			// types are [0, 2, 0].
			if ( n == position )
				m_lstPlayType.add(2);
			else
				m_lstPlayType.add(0);
		}
		m_bSelectedPlay = false;
		mediaController = new CustomMediaController(this,
				m_videoView, m_lstPlay, m_lstPlayType,
				position, mZoomHandler, mIndexHandler, true, m_bSelectedPlay);
	   	mediaController.setAnchorView(m_videoView);
	   	
	    m_videoView.setMediaController(mediaController);
	    m_videoView.setVideoURI(m_lstPlay.get(position));
	    m_videoView.start();
	}
	
	/**
	 * One list row: a display name, a base file name without the ".mp4" extension, and a checked
	 * flag that starts false.
	 */
	class ListItem
	{
		String sName;
		String sUri;
		boolean bChecked;
		
		ListItem(String name, String uri)
		{
			sName = name;
			sUri = uri;
		}
	}
	
	/* * Contents List Adapter */
	class ContentsListAdapter extends BaseAdapter
	{
		Context maincon;
		LayoutInflater Inflater;
		ArrayList<ListItem> arSrc = new ArrayList<ListItem>();
		int layout;

		public ContentsListAdapter(Context context, int alayout, ArrayList<ListItem> aarSrc)
		{
			maincon = context;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The adapter keeps the caller's list rather than copying it, so changes to arItem
			// show after the adapter is set again.
			arSrc = aarSrc;
			layout = alayout;
		}
		
		public void setSelectedPosition(int pos)
		{
		}
		
		public int getCount()
		{ 
			return arSrc.size();
		}
		
		public String getItem(int position) 
		{ 
			return arSrc.get(position).sName;
		}
		
		public long getItemId(int position)
		{
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Rows are recycled, so the checkbox state is set again from the model on every bind
			// instead of trusting the old view.
			if ( convertView == null )
				convertView = Inflater.inflate(layout, parent, false);
			
			TextView txt1 = convertView.findViewById(R.id.list_text1);
			txt1.setText(arSrc.get(position).sName);
			
			ImageView image = convertView.findViewById(R.id.list_image);
			
			final CheckBox chkBtn =  convertView.findViewById(R.id.list_check);
			chkBtn.setClickable(false);
			chkBtn.setChecked(arSrc.get(position).bChecked);
			
			chkBtn.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					ListItem item = arSrc.get(position);  

					item.bChecked = chkBtn.isChecked();
					
					// The item is changed in place, so setting it back at the same index leaves
					// the list's contents as they were.
					arSrc.set(position, item);
				}
			});

			image.setImageResource(R.drawable.movie);
			
			return convertView;
		}
	}
	
	/**
	 * Sets the menu highlight, then replaces arItem with that menu's fixed entries; an nMenu
	 * outside 1–4 leaves the list empty.
	 */
	private void setListItem(int nMenu, int nType)
	{
		setMenu(nMenu);
		
		arItem.clear();
		if ( nMenu == 1 )
		{
			ListItem ci = new ListItem("1번   조인트 모빌리티", "bct_1_0");
			arItem.add(ci);
		}
		else if ( nMenu == 2 )
		{
			{
				ListItem ci = new ListItem("2번   바디플로우", "bct_2_0");
				arItem.add(ci);
			}
			
			{
				ListItem ci = new ListItem("2-1번 파라렐 스쿼트", "bct_2_1");
				arItem.add(ci);
			}
			
			{
				ListItem ci = new ListItem("2-2번 쿼트 프레스", "bct_2_2");
				arItem.add(ci);
			}
			
			{
				ListItem ci = new ListItem("2-3번 싯 스루 리치", "bct_2_3");
				arItem.add(ci);
			}
			
			{
				ListItem ci = new ListItem("2-4번 마운트 클라이머 힙 스트레칭", "bct_2_4");
				arItem.add(ci);
			}
			
			{
				ListItem ci = new ListItem("2-5번 트라이포드 익스텐션", "bct_2_5");
				arItem.add(ci);
			}
			
			{
				ListItem ci = new ListItem("2-6번 코브라 버피", "bct_2_6");
				arItem.add(ci);
			}
			
			{
				ListItem ci = new ListItem("2-7번 스파이럴 락 롤", "bct_2_7");
				arItem.add(ci);
			}
		}
		else if ( nMenu == 3 )
		{
			if ( nType == 0 )
			{
				ListItem ci = new ListItem("3번   본동작(Type1 연속동작)", "bct_3_1_0");
				arItem.add(ci);
				
				{
					ListItem ci1 = new ListItem("3-1번 런지 트위스트", "bct_3_1_1");
					arItem.add(ci1);
				}
				
				{
					ListItem ci1 = new ListItem("3-2번 싯 스루 리치", "bct_3_1_2");
					arItem.add(ci1);
				}
				
				{
					ListItem ci1 = new ListItem("3-3번 마운틴 클라이머 스텝", "bct_3_1_3");
					arItem.add(ci1);
				}
				
				{
					ListItem ci1 = new ListItem("3-4번 코브라 버피", "bct_3_1_4");
					arItem.add(ci1);
				}
			}
			else
			{
				ListItem ci = new ListItem("3번   본동작(Type2 연속동작)", "bct_3_2_0");
				arItem.add(ci);
				
				{
					ListItem ci1 = new ListItem("3-5번 사이드 런지", "bct_3_2_1");
					arItem.add(ci1);
				}
				
				{
					ListItem ci1 = new ListItem("3-6번 코브라 푸쉬업", "bct_3_2_2");
					arItem.add(ci1);
				}
				
				{
					ListItem ci1 = new ListItem("3-7번 헨즈 업 스쿼트", "bct_3_2_3");
					arItem.add(ci1);
				}
				
				{
					ListItem ci1 = new ListItem("3-8번 얼터네이트 푸쉬업", "bct_3_2_4");
					arItem.add(ci1);
				}
			}
		}
		else if ( nMenu == 4 )
		{
			ListItem ci = new ListItem("4번    컴팬세이션", "bct_4_0");
			arItem.add(ci);
		}
		
		// Re-setting the adapter makes the ListView rebuild its rows from the refilled arItem.
		vAddItemList();
	}
	
	private void setMenu(int nMenu)
	{
		int ColorBgOn = Color.rgb(75, 155, 224);
		int ColorBgNr = Color.rgb(222, 222, 222);
		int ColorOn = Color.rgb(255, 255, 255);
		int ColorNr = Color.rgb(152, 157, 187);
		
		// All four buttons are reset to the normal colours first, so only the chosen button ends
		// up highlighted; a value outside 1–4 leaves none highlighted.
		m_btnMenu1.setTextColor(ColorNr);
		m_btnMenu2.setTextColor(ColorNr);
		m_btnMenu3.setTextColor(ColorNr);
		m_btnMenu4.setTextColor(ColorNr);
		
		m_btnMenu1.setBackgroundColor(ColorBgNr);
		m_btnMenu2.setBackgroundColor(ColorBgNr);
		m_btnMenu3.setBackgroundColor(ColorBgNr);
		m_btnMenu4.setBackgroundColor(ColorBgNr);
		
		if ( nMenu == 1 )
		{
			m_btnMenu1.setTextColor(ColorOn);
			m_btnMenu1.setBackgroundColor(ColorBgOn);
		}
		else if ( nMenu == 2 )
		{
			m_btnMenu2.setTextColor(ColorOn);
			m_btnMenu2.setBackgroundColor(ColorBgOn);
		}
		else if ( nMenu == 3 )
		{
			m_btnMenu3.setTextColor(ColorOn);
			m_btnMenu3.setBackgroundColor(ColorBgOn);
		}
		else if ( nMenu == 4 )
		{
			m_btnMenu4.setTextColor(ColorOn);
			m_btnMenu4.setBackgroundColor(ColorBgOn);
		}
	}
	
	private void vAddItemList( )
	{
		// Only the first call creates the adapter; later calls reuse it over the same arItem.
		if ( listAdapter == null )
			listAdapter = new ContentsListAdapter(this, R.layout.cls_contents_list, arItem);
		
		m_list.setAdapter(listAdapter);
	}
	
	private void vClearItemList( )
	{
		// Lazily creates the shared list so setListItem can clear it and the adapter can wrap it.
		if ( arItem == null )
			arItem = new ArrayList<ListItem>();
		
		arItem.clear();
		
		if ( listAdapter == null )
			listAdapter = new ContentsListAdapter(this, R.layout.cls_contents_list, arItem);
		
		m_list.setAdapter(listAdapter);
	}
}
