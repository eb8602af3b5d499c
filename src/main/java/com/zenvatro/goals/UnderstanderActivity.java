/*
 * Abstract base screen that turns speech into task input with the iFlytek SDK. onCreate builds the
 * recognizer dialog, the recognizer and the understanders, and show() configures and opens the
 * dialog. Dialog results are joined until the last piece arrives, then the whole sentence goes to
 * the text understander. Its JSON answer is parsed with Gson into a VoiceBack for setVoiceBack,
 * and when understanding or parsing fails the raw sentence goes to setVoiceText. Subclasses supply
 * those two hooks; show() needs onCreate to have run, and onDestroy releases what onCreate built.
 */
package com.zenvatro.goals;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.speech.entity.VoiceBack;
import com.iflytek.speech.util.JsonParser;

public abstract class UnderstanderActivity extends Activity {
	private static String TAG = "ada";
	// 语音识别对象
	private  SpeechRecognizer mIat;

	// 语音识别（UI）
	private  RecognizerDialog myRecognizerDialog;

	// The parts of the sentence being heard, joined until the last one arrives.
	private final StringBuilder heard = new StringBuilder();

	private SharedPreferences mSharedPreferences;

	private Toast mToast;

	/**
	 * The last non-blank sentence heard. It is kept across sessions and passed to setVoiceText as
	 * the fallback, so it can still be null if nothing has been heard yet.
	 */
	protected String voicetext;

	/**
	 * Receives a parsed understanding result, called on the UI thread.
	 */
	public abstract void setVoiceBack(VoiceBack v);

	protected abstract void setVoiceText(String string);

	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
		}
	};

	private SpeechUnderstander mSpeechUnderstander;

	private TextUnderstander mTextUnderstander;
	private InitListener speechUnderstanderListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "speechUnderstanderListener init() code = " + code);
		}
	};
	private InitListener textUnderstanderListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "textUnderstanderListener init() code = " + code);
		}
	};
	/**
	 * Return code of the last understandText call; a non-zero code is shown as a tip.
	 */
	int ret = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		 mSharedPreferences = getSharedPreferences("appconfig",
				 Context.MODE_PRIVATE); 
		SpeechUtility.createUtility(UnderstanderActivity.this, "appid="
				+ getString(R.string.app_id));
		mSpeechUnderstander = SpeechUnderstander.createUnderstander(
				UnderstanderActivity.this, speechUnderstanderListener);
		mTextUnderstander = new TextUnderstander(UnderstanderActivity.this,
				textUnderstanderListener);

		mSpeechUnderstander.setParameter("domain", "iat");
		// 初始化识别对象
		mIat = SpeechRecognizer.createRecognizer(UnderstanderActivity.this,
				mInitListener);

		// 初始化听写Dialog，如果只使用有UI听写功能，无需创建SpeechRecognizer
		myRecognizerDialog = new RecognizerDialog(UnderstanderActivity.this,
				mInitListener);
		myRecognizerDialog.setTitle("提醒我xx点去xxxx");
		// One Toast is reused, so each new tip replaces its text instead of queuing another toast.
		mToast = Toast.makeText(UnderstanderActivity.this, "", Toast.LENGTH_SHORT);

	}

	@Override
	protected void onDestroy() {
		// What onCreate made for speech goes with the screen.
		mIat.destroy();
		mSpeechUnderstander.destroy();
		mTextUnderstander.destroy();
		myRecognizerDialog.destroy();
		super.onDestroy();
	}
	
	
	/**
	 * Reads recognition settings from the "appconfig" preferences into the dialog that records, each
	 * time it opens, so changes take effect on the next show().
	 */
	@SuppressLint("SdCardPath")
	public void setParam() {
		// 设置语言区域
		String language = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// Only "en_us" switches to English; any other stored value, the default "mandarin"
		// included, is sent as the accent with zh_cn.
		if (language.equals("en_us")) {
			// 设置语言
			myRecognizerDialog.setParameter("language", "en_us");
		} else {
			// 设置语言
			myRecognizerDialog.setParameter("language", "zh_cn");
			// 设置语言区域
			myRecognizerDialog.setParameter("accent", language);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		myRecognizerDialog.setParameter("vad_bos",
				mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		myRecognizerDialog.setParameter("vad_eos",
				mSharedPreferences.getString("iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		myRecognizerDialog.setParameter("asr_ptt",
				mSharedPreferences.getString("iat_punc_preference", "0"));

		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		myRecognizerDialog.setParameter("asr_audio_path",
				"/sdcard/iflytek/wavaudio.pcm");

	}

	// 显示转写对话框
	public void show() {
		// 设置参数
		setParam();
		// Cleared for each session so a new sentence does not start with the previous one's text.
		heard.setLength(0);
		// 显示Dialog
		myRecognizerDialog.setListener(recognizerDialogListener);
		myRecognizerDialog.show();
	}

	/**
	 * 用户UI听写结果监听器
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each piece arrives as JSON, and JsonParser pulls its words out before they are
			// appended.
			heard.append(JsonParser.parseIatResult(results.getResultString()));
			if (!isLast) {
				return;
			}
			String text = heard.toString();

			// Blank results are dropped and leave voicetext as it was.
			if (null != text && 0 < text.trim().length()) {
				voicetext = text;
				// If a request is still in progress, it is cancelled instead and this sentence is
				// not sent; the sentence is only kept in voicetext.
				if (mTextUnderstander.isUnderstanding()) {
					mTextUnderstander.cancel();
					showTip("取消");
				} else {
					ret = mTextUnderstander.understandText(text, textListener);
					if (ret != 0) {
						showTip("语义理解失败,错误码:" + ret);
					}
				}
			}
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

	};
	/**
	 * 文本语义监听器
	 */
	private TextUnderstanderListener textListener = new TextUnderstanderListener() {
		@Override
		public void onResult(final UnderstanderResult result) {
			// The hooks change views, so the result is handled on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != result) {
						Log.d(TAG,
								"understander result："
										+ result.getResultString());
						String text = result.getResultString();
						if (!TextUtils.isEmpty(text)) {
							try {
								Gson gson = new Gson();
								VoiceBack b = gson.fromJson(text,
										VoiceBack.class);
								// JSON that Gson cannot read throws and lands in the catch; in
								// each of these failure cases the raw sentence is used instead.
								if (b != null) {
									setVoiceBack(b);
								} else {
									setVoiceText(voicetext);
								}
							} catch (Exception e) {
								setVoiceText(voicetext);
							}
						} else {
							setVoiceText(voicetext);
						}
					} else {
						Log.d(TAG, "understander result:null");
						showTip("识别结果不正确。");
						setVoiceText(voicetext);
					}
				}
			});
		}

		@Override
		public void onError(SpeechError error) {
			setVoiceText(voicetext);
		}
	};

	/**
	 * Posts to the UI thread so it can be called from SDK callbacks.
	 */
	private void showTip(final String str) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mToast.setText(str);
				mToast.show();
			}
		});
	}
}
