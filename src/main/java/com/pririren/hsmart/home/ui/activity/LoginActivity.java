/*
 * Runs the login screen: it collects credentials, saves them to the PREF_HSMART preferences and
 * starts a login through ProxyLogin, then reacts to the login, config-update and software-update
 * callbacks it implements. Each outcome becomes a numbered message for mHandler. The handler makes
 * all screen changes: showing or hiding the loading popup, opening the per-user database and
 * moving on to MainActivity. A non-empty config URL makes it download dbScript.xml, turn it into
 * SQL and apply it before moving on, and an update URL makes it download hsmart.apk and hand it to
 * the package installer. The loading popup can only be built once the window has focus, so show
 * requests made earlier are held in the showDialog flag.
 */
package com.pririren.hsmart.home.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.business.OnConfigUpdateListener;
import com.pririren.hsmart.home.business.OnLoginListener;
import com.pririren.hsmart.home.business.OnSoftwareUpdateListener;
import com.pririren.hsmart.home.business.ProxyLogin;
import com.pririren.hsmart.home.core.App;
import com.pririren.hsmart.home.core.Const;
import com.pririren.hsmart.home.core.DataBaseHelper;
import com.pririren.hsmart.home.core.NativeCallback;
import com.pririren.hsmart.home.core.UpdateFileProvider;
import com.pririren.hsmart.home.core.XmlHandler;
import com.pririren.hsmart.home.tools.TNDKTools;
import com.pririren.hsmart.home.ui.view.XEditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import pw.mj.devkit.log.MLog;
import pw.mj.devkit.net.HttpDownloadTask;

public class LoginActivity extends Activity implements OnLoginListener,
		OnConfigUpdateListener, OnSoftwareUpdateListener {
	Button btNotification;
	Button btLogin;
	XEditText etUserName;
	XEditText etPassWord;
	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor editor;

	public final String TAG = LoginActivity.class.getName();
	/**
	 * True while the password is shown as plain text; the eye icon flips it.
	 */
	boolean mIsShow = false;
	private View layParent;
	/**
	 * Created in onWindowFocusChanged, so it stays null until the window first gains focus; the
	 * show and hide branches check for that.
	 */
	private LoginDialog loginDialog;
	/**
	 * Holds a show request made while loginDialog does not exist yet; onWindowFocusChanged acts on
	 * it once the popup is built.
	 */
	private boolean showDialog = false;
	/**
	 * The handler is created on the thread that constructs the activity, so handleMessage runs on
	 * the UI thread; callbacks post codes here rather than changing views directly.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Each user gets a separate database: for user name "alice" the name becomes
				// hsmart_alice. The name must be set before the helper is reset and re-created so
				// the new instance opens this file, and the update check runs only after that.
				Const.DB_NAME = "hsmart_"
						+ etUserName.getText().toString().trim();
				DataBaseHelper.resetDataBaseHelper();
				DataBaseHelper.getInstance();
				TNDKTools.checkUpdate();
				break;
			case 1:
				// Last step after a successful config update, or when there is no config to fetch:
				// close the loading popup and replace this screen with MainActivity.
				showDialog = false;
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case 2:
				// Switches the loading popup into download mode; the config download's preExecute
				// sends this code.
				loginDialog.pbDownload.setVisibility(View.VISIBLE);
				loginDialog.tvTip.setText("正在下载配置文件...");
				break;
			case 11:
				// Reached from onCreate when the app is still logged in, so the login form is
				// skipped.
				Intent intent1 = new Intent(LoginActivity.this,
						MainActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				finish();
				break;
			case 101:
				Toast.makeText(LoginActivity.this, "用户名不存在",
						Toast.LENGTH_SHORT).show();
				showDialog = false;
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
				break;
			case 102:
				Toast.makeText(LoginActivity.this, "用户名或密码错误",
						Toast.LENGTH_SHORT).show();
				showDialog = false;
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
				break;
			case 106:
				Toast.makeText(LoginActivity.this, "智能网关响应超时",
						Toast.LENGTH_SHORT).show();
				showDialog = false;
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
				break;
			case 9:
				// Hide request: if the popup does not exist yet, the pending show is cancelled
				// instead.
				if (loginDialog != null) {
					loginDialog.dismiss();
				} else {
					showDialog = false;
				}
				break;
			case 10:
				// Show request: if the popup does not exist yet, it is remembered for
				// onWindowFocusChanged.
				if (loginDialog != null) {
					loginDialog.showDialog();
				} else {
					showDialog = true;
				}
				break;
			// Any other code, including login failure codes without their own branch, just hides
			// the popup.
			default:
				showDialog = false;
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
				break;
			}
		};

	};

	// 配置文件下载监听
	private HttpDownloadTask.TaskProcessListener configListener = new HttpDownloadTask.TaskProcessListener() {

		@Override
		public void progressExecute(String progress) {
			// progress is a string: "-1" means the download failed, "-2" that the file was empty,
			// anything else is a percentage for the progress bar; both failures hide the popup
			// with code 9.
			if (progress.equalsIgnoreCase("-1")) {
				Toast.makeText(LoginActivity.this, "配置文件下载失败",
						Toast.LENGTH_SHORT).show();
				System.out
						.println(LoginActivity.this.getFileStreamPath("dbScript.xml"));
				mHandler.sendEmptyMessage(9);

			} else if (progress.equalsIgnoreCase("-2")) {
				Toast.makeText(LoginActivity.this, "配置文件大小为0",
						Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessage(9);

			} else {
				loginDialog.pbDownload.setProgress(Integer.valueOf(progress));
			}

			// At "100" the file is complete, so the script is applied; on success execDBUpdate
			// moves on by itself with code 1, and on failure the popup is hidden.
			if (progress.equalsIgnoreCase("100")) {
				MLog.i(TAG, "开始更新数据库");
				loginDialog.tvTip.setText("正在初始化，请稍后...");
				if (execDBUpdate() != 0) {
					mHandler.sendEmptyMessage(9);
				}
			}
		}

		@Override
		public void preExecute() {
			// Runs before the download starts; the UI change goes through the handler as code 2.
			mHandler.sendEmptyMessage(2);

		}

	};

	// 应用下载监听
	private HttpDownloadTask.TaskProcessListener updateListener = new HttpDownloadTask.TaskProcessListener() {

		@Override
		public void progressExecute(String progress) {
			// Only "100" (install) and "-1" (toast) are acted on; other values are only logged.
			MLog.i(TAG, "当前进度" + progress);
			if (progress.equalsIgnoreCase("100")) {
				MLog.i(TAG, "开始安装新APP");
				execInstallApp();
			}

			if (progress.equalsIgnoreCase("-1")) {
				Toast.makeText(LoginActivity.this, "升级文件下载失败",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void preExecute() {
			MLog.i(TAG, "给个进度条窗口");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// A session that is still logged in skips the form: the views are not looked up and no
		// observer is registered.
		if (!((App) getApplication()).isLoginOut()) {
			mHandler.sendEmptyMessage(11);
		} else {
			etUserName = (XEditText) findViewById(R.id.et_username);
			etPassWord = (XEditText) findViewById(R.id.et_password);
			btLogin = (Button) findViewById(R.id.bt_login);
			layParent = findViewById(R.id.lay_parent);
			mSharedPreferences = getSharedPreferences("PREF_HSMART", MODE_PRIVATE);

			// Credentials saved by the last form submission; empty strings when there are none.
			String username = mSharedPreferences.getString("NAME", "");
			String password = mSharedPreferences.getString("PASSWORD", "");

			// Registers for NativeCallback notifications; onDestroy removes the registration.
			NativeCallback.getInstance().addObserver(this);
			etUserName.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The clear icon on the right appears only while the field has text; the
					// right-drawable listener below handles a tap on it.
					if (s.length() > 0) {
						etUserName.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_login_username, 0,
								R.drawable.ic_clean, 0);
					} else {
						etUserName.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_login_username, 0, 0, 0);
					}

				}
			});

			etUserName
					.setDrawableRightListener(new XEditText.DrawableRightListener() {

						@Override
						public void onDrawableRightClick(XEditText view) {
							view.setText("");
							view.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.ic_login_username, 0, 0, 0);
						}
					});

			etPassWord
					.setDrawableRightListener(new XEditText.DrawableRightListener() {

						@Override
						public void onDrawableRightClick(XEditText view) {
							// When mIsShow is false the text is hidden, so this switches to
							// visible input with the eye-off icon; the flag is flipped afterwards.
							if (!mIsShow) {
								view.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.ic_login_password, 0,
										R.drawable.ic_eye_off, 0);
								view.setInputType(InputType.TYPE_CLASS_TEXT
										| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							} else {
								view.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.ic_login_password, 0,
										R.drawable.ic_eye_on, 0);
								view.setInputType(InputType.TYPE_CLASS_TEXT
										| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							}
							mIsShow = !mIsShow;
						}
					});

			if ((username != "") && (password != "")) {
				etUserName.setText(username);
				etPassWord.setText(password);
			}

			btLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

					if (imm != null) {
						imm.hideSoftInputFromWindow(getWindow().getDecorView()
								.getWindowToken(), 0);
					}
					// Both fields are checked after trimming, so input made only of spaces counts
					// as empty.
					if (etUserName.getText().toString().trim().length() == 0) {
						Toast.makeText(LoginActivity.this, "请输入用户名",
								Toast.LENGTH_SHORT).show();
					} else if (etPassWord.getText().toString().trim().length() == 0) {

						Toast.makeText(LoginActivity.this, "请输入密码",
								Toast.LENGTH_SHORT).show();
					} else {

						// The trimmed credentials are saved before the login attempt, so they are
						// filled in next time even if this attempt fails; commit writes them
						// synchronously.
						editor = mSharedPreferences.edit();
						editor.putString("NAME", etUserName.getText()
								.toString().trim());
						editor.putString("PASSWORD", etPassWord.getText()
								.toString().trim());
						editor.commit();
						// Shows the loading popup, or queues it, before starting; if startLogin
						// returns false the popup is hidden again with code 9.
						mHandler.sendEmptyMessage(10);
						boolean flag = ProxyLogin.getInstance(LoginActivity.this).startLogin();
						if (!flag) {
							mHandler.sendEmptyMessage(9);
						}
					}
				}
			});
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The popup is anchored to layParent, which needs an attached window, so it is built on
		// the first focus gain and then shows any request held in showDialog.
		if (hasFocus) {
			if (loginDialog == null) {
				loginDialog = new LoginDialog();
				if (showDialog) {
					loginDialog.showDialog();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate so callbacks no longer reach a destroyed
		// activity.
		NativeCallback.getInstance().removeObserver(this);
	}

	//登录成功
	@Override
	public void loginSuccess() {
		// Code 0 opens the user's database and starts the update check.
		mHandler.sendEmptyMessage(0);
	}

	//登录失败
	@Override
	public void loginFailed(int resCode) {
		// The failure code is used directly as the message code; 101, 102 and 106 have their own
		// toasts.
		mHandler.sendEmptyMessage(resCode);
	}

	/**
	 * 获取配置文件地址，执行下载任务
	 */
	@Override
	public void configUrl(String url) {
		// An empty URL means there is no config to fetch, so the app goes straight to MainActivity
		// with code 1; otherwise the script is downloaded to the internal file dbScript.xml and
		// configListener takes over.
		if (!url.isEmpty()) {
			HttpDownloadTask asyTask = new HttpDownloadTask(url,
					getFileStreamPath("dbScript.xml").getPath(), configListener);
			asyTask.execute("");
		} else {
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 获取安装包地址，执行下载任务
	 */
	@Override
	public void updateUrl(String url) {
		// Downloads the package into internal storage as hsmart.apk; updateListener starts the
		// install when progress reaches 100.
		HttpDownloadTask asyTask = new HttpDownloadTask(url,
				getFileStreamPath("hsmart.apk").getPath(), updateListener);
		asyTask.execute("");
	}

	/**
	 * 解析xml，创建数据库
	 */
	private int execDBUpdate() {
		// Returns 0 on success and 1 on any failure; the caller hides the popup on 1, while
		// success moves on by itself with code 1.
		int ret = 0;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		XmlHandler mXmlHandler = new XmlHandler();
		try (InputStreamReader fileReader = new InputStreamReader(
					new FileInputStream(getFileStreamPath("dbScript.xml")),
					"utf-8")) {
			XMLReader reader = factory.newSAXParser().getXMLReader();
			// 禁止解析外部实体；解析器不支持时忽略
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				MLog.e(TAG, e.toString());
			}
			reader.setContentHandler(mXmlHandler);
			try {
				reader.parse(new InputSource(fileReader));
				// XmlHandler builds the SQL while parsing. The view is appended after it so it
				// joins tables the script has just created, and dropping it first lets the script
				// run again on a database that already has the view.
				StringBuilder sb = mXmlHandler.getSQLFromXML();
				sb.append("\n drop view if exists v_smartroom;\n");
				sb.append("create view v_smartroom as select b.[home] as homeid, a.[id] as roomid,a.[roomname],c.[roomtypeid],c.[roomtypename],b.[floorname],");
				sb.append("d.[devicename] ,d.[id] as deviceid,e.[devicetypename],e.[devicetypeid],e.[devicetypename] ");
				sb.append("from t_room a ,t_floor b,t_roomtype c,t_device d,t_devicetype e ");
				sb.append("where  a.[floorid]=b.[id] and a.[roomtype]=c.[roomtypeid] ");
				sb.append("and d.[room]=a.[id] and d.[devicetype]=e.[devicetypeid]; ");
				// All statements run as one transaction; any nonzero result counts as a failure.
				int result = DataBaseHelper.getInstance().execTansaction(sb);
				if (result != 0) {
					ret = 1;
					Toast.makeText(LoginActivity.this, "配置更新失败，Native层出错",
							Toast.LENGTH_SHORT).show();
				} else {
					mHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				MLog.e(TAG, e.toString());
				ret = 1;
				Toast.makeText(LoginActivity.this, "配置更新失败", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			// Reached when the file cannot be opened or the parser cannot be created; the inner
			// catch handles parse and SQL errors.
			ret = 1;
			Toast.makeText(LoginActivity.this, "配置更新失败", Toast.LENGTH_SHORT)
					.show();
			MLog.e(TAG, e.toString());
		}
		return ret;
	}

	/**
	 * 安装升级文件
	 */
	private void execInstallApp() {
		// 安装包跳转
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File destFile = getFileStreamPath("hsmart.apk");
		// The installer can't read the app's own files, so it is lent a content URI.
		intent.setDataAndType(UpdateFileProvider.getUri(destFile.getName()),
				"application/vnd.android.package-archive");
		// Gives the installer temporary read access to that URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}

	/**
	 * Full-screen loading popup with a progress bar and tip text; the handler and configListener
	 * read its fields directly.
	 */
	class LoginDialog {

		private ProgressBar pbDownload;
		private TextView tvTip;
		private PopupWindow pop;

		public LoginDialog() {
			View view = LayoutInflater.from(LoginActivity.this).inflate(
					R.layout.dialog_loading, null);
			DisplayMetrics dm = new DisplayMetrics();
			LoginActivity.this.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			pbDownload = (ProgressBar) view.findViewById(R.id.pb_download);
			tvTip = (TextView) view.findViewById(R.id.tv_user_tip);

			// A focusable popup the size of the whole display that ignores outside touches, so the
			// login form cannot be used while it is up.
			pop = new PopupWindow(view, dm.widthPixels,
					dm.heightPixels, true);
			pop.setOutsideTouchable(false);
			pop.setAnimationStyle(android.R.style.Animation_Dialog);
		}

		public void showDialog() {
			pop.showAtLocation(layParent, Gravity.CENTER, 0, 0);
			pop.update();
		}

		public void dismiss() {
			pop.dismiss();
		}

	}

}
