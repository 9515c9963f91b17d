/*
 * Shows a search screen with a cloud of ten suggested keywords and a live suggestion list, and
 * returns the chosen keyword to the caller. The worker thread in LoadKeywordsTask fills key_words
 * and signals mhandler, which redraws the KeywordsView on the main thread; flings redraw it
 * directly. Each edit to the search box posts a request whose reply reaches handleMessage through
 * the Handler registered with the application. isOutter tracks whether the keyword cloud is
 * showing, and the back key uses it to restore the cloud before finishing.
 */
package com.belnotix.consumer.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.adapters.SearchKeywordAdapter;
import com.belnotix.consumer.bean.KeyWord;
import com.belnotix.consumer.httpprotocol.PrepareSearchRequest;
import com.belnotix.consumer.httpprotocol.PrepareSearchResp;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.KeywordsView;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class SearchActivity extends Activity implements View.OnClickListener,
		Handler.Callback {
	/**
	 * Built in init and fed touch events from keyworkView, so only flings over the keyword cloud
	 * reach KeywordGestureListener.
	 */
	private GestureDetector gestureDetector;
	private ArrayList<KeyWord> keyWordList;
	private EditText edit_search;
	private TextView txt_search;
	private TextView txt_back;
	private Handler handler;
	private VlifeApplication application;
	private ListView lvi_keyword;
	private LinearLayout serch_layout;
	private SearchKeywordAdapter adapter;
	/**
	 * Message codes for mhandler: the first starts the loading thread and the second makes the
	 * main thread redraw the cloud.
	 */
	private final static int Msg_Start_Load = 0x0102, Msg_Load_End = 0x0203;
	/**
	 * Written by the loading thread and by flings, and read on the main thread when the cloud is
	 * redrawn.
	 */
	private String[] key_words = new String[10];
	private LoadKeywordsTask task = null;
	private KeywordsView keyworkView;
	/**
	 * True while the keyword cloud is in the layout; a keyword click sets it false and the back
	 * key sets it true again.
	 */
	private boolean isOutter;

	/**
	 * Runs on the thread that created the activity, so the KeywordsView is only touched there even
	 * though keywords are produced on a worker thread.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Msg_Start_Load: {
				task = new LoadKeywordsTask();
				new Thread(task).start();

			}
				break;
			// The old keywords are cleared before the new ten are fed, then the cloud animates in.
			case Msg_Load_End: {

				keyworkView.rubKeywords();
				feedKeywordsFlow(keyworkView, key_words);
				keyworkView.go2Shwo(KeywordsView.ANIMATION_IN);
			}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_aty);
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		// Registering this Handler with the application lets NetUtil deliver replies to
		// handleMessage under the request code passed to post.
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}

		// keyWordList is only created after init, which is safe because it is first read when a
		// list item is clicked.
		init();
		keyWordList = new ArrayList<KeyWord>();
		AppManager.getAppManager().addActivity(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	public void init() {
		txt_search = (TextView) findViewById(R.id.txt_search);
		edit_search = (EditText) findViewById(R.id.edit_search);
		txt_back = (TextView) findViewById(R.id.txt_back);
		lvi_keyword = (ListView) findViewById(R.id.lvi_keyword);
		serch_layout = (LinearLayout) findViewById(R.id.serch_layout);
		txt_back.setOnClickListener(this);
		keyworkView = (KeywordsView) this.findViewById(R.id.keyworkView);
		keyworkView.setDuration(2000L);
		txt_search.setOnClickListener(this);
		keyworkView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the first click is handled until the back key sets isOutter again; the
				// cloud is removed only for a non-blank keyword.
				if (isOutter) {
					isOutter = false;
					String kw = ((TextView) v).getText().toString();
					System.out.println(kw);
					if (!kw.trim().equals("")) {
						serch_layout.removeView(keyworkView);
					}
					// Setting the text fires afterTextChanged, so picking a keyword also starts a
					// suggestion request.
					edit_search.setText(((TextView) v).getText().toString());
				}

			}
		});
		lvi_keyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				edit_search.setText(keyWordList.get(position).getKeyWord());

				Intent intentResult = new Intent(SearchActivity.this,
						WakeoutOrderConfirmActivity.class);
				intentResult.putExtra("keyword", edit_search.getText()
						.toString());
				// Result code 128 with the "keyword" extra is what the caller receives; the search
				// button returns the same pair.
				SearchActivity.this.setResult(128, intentResult);
				finish();

			}
		});

		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A request goes out after every edit, including each typed character, and replies
				// are matched by code 10018 in handleMessage.
				if (NetUtil.checkNetWorkStatus(SearchActivity.this)) {
					PrepareSearchRequest prepareSearchRequest = new PrepareSearchRequest();
					prepareSearchRequest.setKeyWord(edit_search.getText()
							.toString());
					NetUtil.post("http://api.delivery.example/User_getdata.ashx", prepareSearchRequest,
							handler, 10018);
				} else {
					ToastUtil.show(SearchActivity.this,
							getString(R.string.please_inspect_network));
				}

			}
		});

		this.gestureDetector = new GestureDetector(new KeywordGestureListener());

		keyworkView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);
			}
		});
		isOutter = true;
		// Loading starts once all listeners are set and isOutter is true, so the first cloud can
		// be clicked.
		mhandler.sendEmptyMessage(Msg_Start_Load);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			SearchActivity.this.finish();
			break;
		case R.id.txt_search:
			Intent intentResult = new Intent(this,
					WakeoutOrderConfirmActivity.class);
			intentResult.putExtra("keyword", edit_search.getText().toString());
			SearchActivity.this.setResult(128, intentResult);
			SearchActivity.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads exactly ten entries, which getKeys supplies by cutting its list down to ten.
	 */
	private void feedKeywordsFlow(KeywordsView keywordsView, String[] arr) {
		for (int i = 0; i < 10; i++) {
			keywordsView.feedKeyword(arr[i]);
		}
	}

	class KeywordGestureListener implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown is needed for the detector to go on and report onFling.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		// A swipe of more than 100px in any direction reloads the keyword cloud
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Horizontal movement is checked before vertical, and each threshold is strict: a
			// fling with dx 150 and dy -200 takes the first branch and animates out, while dx 100
			// falls through to the vertical checks.
			if (e2.getX() - e1.getX() > 100) {
				key_words = getKeys();
				keyworkView.rubKeywords();
				feedKeywordsFlow(keyworkView, key_words);
				keyworkView.go2Shwo(KeywordsView.ANIMATION_OUT);
				return true;
			} else if (e2.getX() - e1.getX() < -100) {
				key_words = getKeys();
				keyworkView.rubKeywords();
				feedKeywordsFlow(keyworkView, key_words);
				keyworkView.go2Shwo(KeywordsView.ANIMATION_IN);
				return true;
			} else if (e2.getY() - e1.getY() < -100) {
				key_words = getKeys();
				keyworkView.rubKeywords();
				feedKeywordsFlow(keyworkView, key_words);
				keyworkView.go2Shwo(KeywordsView.ANIMATION_IN);
				return true;
			} else if (e2.getY() - e1.getY() > 100) {
				key_words = getKeys();
				keyworkView.rubKeywords();
				feedKeywordsFlow(keyworkView, key_words);
				keyworkView.go2Shwo(KeywordsView.ANIMATION_OUT);
				return true;
			}
			return false;
		}
	}

	private String[] Strkeys = new String[10];

	/**
	 * Copies the first ten of the thirteen fixed strings, so the last three are never shown and
	 * every call returns the same ten.
	 */
	private String[] getKeys() {
		Strkeys = new String[] { "外卖", "酒店", "餐饮", "水果", "超市", "蛋糕",
				"奶茶", "甜品", "面试", "肉食", "零食", "快餐", "菜品" };
		String[] ss = null;
		if (Strkeys.length >= 10) {
			ss = new String[10];
			for (int i = 0; i < 10; i++) {
				ss[i] = Strkeys[i];
			}
			return ss;
		} else {
			ss = Strkeys;
			return ss;
		}

	}

	private class LoadKeywordsTask implements Runnable {

		@Override
		public void run() {
			try {
				// Runs on a worker thread; only the Msg_Load_End message touches views, through
				// mhandler.
				key_words = getKeys();
				if (key_words.length > 0) {
					mhandler.sendEmptyMessage(Msg_Load_End);
				}
			} catch (Exception e) {
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When the cloud was removed by a keyword click, back puts it back into serch_layout
			// and keeps the activity open.
			if (!isOutter) {
				isOutter = true;
				serch_layout.removeAllViews();
				serch_layout.addView(keyworkView);
				return true;
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {

					}
				}, 0);
				SearchActivity.this.finish();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages without an object are ignored, and true is always returned so nothing else
		// handles them.
		if (msg.obj != null) {
			switch (msg.what) {
			case 10018: {
				if (msg.obj != null) {
					PrepareSearchResp resp = null;
					try {

						resp = JsonUtil.fromJson(((String) msg.obj),
								PrepareSearchResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A reply that fails to parse shows the keyword cloud and hides the suggestion
					// list.
					if (resp == null) {
						serch_layout.setVisibility(View.VISIBLE);
						lvi_keyword.setVisibility(View.GONE);
						break;
					}
					if (resp.getResult() == 1) {
						// Only result 1 with a list switches to the suggestion list; a missing
						// list or any other result shows the cloud again.
						if (resp.getKeyWordList() == null) {
							serch_layout.setVisibility(View.VISIBLE);
							lvi_keyword.setVisibility(View.GONE);
						} else {
							serch_layout.setVisibility(View.GONE);
							lvi_keyword.setVisibility(View.VISIBLE);
							keyWordList = resp.getKeyWordList();
							adapter = new SearchKeywordAdapter(keyWordList,
									SearchActivity.this);
							lvi_keyword.setAdapter(adapter);
						}

					} else {
						serch_layout.setVisibility(View.VISIBLE);
						lvi_keyword.setVisibility(View.GONE);
						ToastUtil.show(this, resp.getErrorMsg());
					}

				}
				// Clearing obj drops the reference to the reply string once it has been handled.
				msg.obj = null;
				break;
			}
			// Code 300 carries text that is shown directly as a toast.
			case 300:
				if (msg.obj != null) {
					ToastUtil.show(this, msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
		return true;
	}
}
