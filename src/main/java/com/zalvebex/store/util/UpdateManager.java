/*
 * Asks SystemAPI for the newest release and compares its numeric version_code with the installed
 * versionCode. It broadcasts the outcome, then either offers the release in a dialog or toasts
 * that none is needed. Accepting the dialog downloads the file on a background thread into the
 * cache directory. Progress and the final result are posted back to the main looper, and the
 * package installer is then started on the file. The singleton keeps the last Context given to
 * getInstance, so callers go through getInstance before each check.
 */
package com.zalvebex.store.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.jalviren.android.commons.KancartReceiverManager;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.SystemAPI;
import com.uc56.core.API.shop.bean.SystemUpdate;
import com.uc56.core.API.shop.resp.SystemUpdateResp;
import com.zalvebex.store.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server for the newest version (app.version.update), tells the screens by
 * ACTION_SYATEM_UPDATE (isUpdate "0" when it is newer than the installed one), and offers to
 * download and install it.
 */
public class UpdateManager {

	private static UpdateManager instance = new UpdateManager();
	private Context context;

	/**
	 * Overwrites the shared context on each call, so a later getInstance from another screen
	 * changes which context the next check uses.
	 */
	public static UpdateManager getInstance(Context context) {
		instance.context = context;
		return instance;
	}

	public void checkUpdateInfo(boolean isToast) {
		checkUpdateInfo(isToast, true);
	}

	/**
	 * @param isToast say so when the installed version is the newest, or the check failed
	 * @param isShowDialog offer the newer version in a dialog
	 */
	public void checkUpdateInfo(final boolean isToast, final boolean isShowDialog) {
		// Captures the current context so the callbacks use the one this check began with, even if
		// getInstance is called again meanwhile.
		final Context context = this.context;
		SystemAPI.getInstance(context).SystemUpdate(new APIListener<SystemUpdateResp>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplate(SystemUpdateResp resp) {
				SystemUpdate.Version_infoEntity version = resp.getInfo().getVersion_info();
				// Example: server code 12 against installed 11 gives newer = true. 11 against 11
				// gives false, so an equal version counts as up to date.
				boolean newer = Integer.parseInt(version.getVersion_code()) > installedVersionCode(context);
				Intent intent = new Intent();
				// The broadcast goes out on every successful check, whatever isToast and
				// isShowDialog are.
				intent.putExtra("isUpdate", newer ? "0" : "1");
				KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.ACTION_SYATEM_UPDATE, intent);
				// With a newer version but isShowDialog false, the broadcast is the only effect;
				// isToast only matters when nothing newer exists.
				if (newer && isShowDialog) {
					showNoticeDialog(context, version);
				} else if (!newer && isToast) {
					T.showShort(context, "已是最新版本");
				}
			}

			@Override
			public void onFail(ApiException e) {
				// A failed request sends no broadcast; the server's error message is toasted only
				// when isToast is set.
				if (isToast) {
					T.showShort(context, e.getBaseResp().getErrmsg());
				}
			}
		});
	}

	/**
	 * Any exception, not only a missing package, yields 0, which makes every positive server
	 * version_code look newer.
	 */
	private static int installedVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The dialog cannot be dismissed by back or an outside touch; its positive button starts the
	 * download with the version's download_url.
	 */
	private void showNoticeDialog(final Context context, final SystemUpdate.Version_infoEntity version) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dialog)
				.setTitle("发现新版本 " + version.getVersion_name())
				.setMessage(version.getDescription())
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(context, version.getDownload_url());
					}
				});
		// A version whose required is 1 gets no dismiss button, so updating is the only way out of
		// the dialog.
		if (version.getRequired() != 1) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}

	/** Downloads the file with a progress dialog, then hands it to the package installer. */
	private void download(final Context context, final String url) {
		// The progress bar comes from the inflated download layout and receives percentages from 0
		// to 100.
		View view = LayoutInflater.from(context).inflate(R.layout.view_download, null);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar1);
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AppTheme_Dialog)
				.setTitle("正在下载").setView(view).setCancelable(false).show();
		final Handler handler = new Handler(Looper.getMainLooper());
		// Every download writes to this same cache file, replacing what an earlier one left.
		final File file = new File(context.getCacheDir(), "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength is -1 when the server sends no length; progress then stays
					// at 0 for the whole download.
					final int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int n, total = 0;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						total += n;
						// Example: 2048 of 8192 bytes gives 25. The value is copied into a final
						// local for each chunk because the posted Runnable runs later on the main
						// thread.
						final int progress = length > 0 ? total * 100 / length : 0;
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressBar.setProgress(progress);
							}
						});
					}
					out.close();
					in.close();
					done = true;
				} catch (Exception e) {
					// Any failure in connecting, reading or writing ends here, and the dialog then
					// closes with the failure toast instead of the installer.
					e.printStackTrace();
				}
				// Copied into a final local so the main-thread Runnable can read it.
				final boolean downloaded = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (downloaded) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							// FLAG_ACTIVITY_NEW_TASK lets the installer start even when the stored
							// context is not an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							T.showShort(context, "下载失败");
						}
					}
				});
			}
		}).start();
	}
}
