/*
 * Shows the account screen: the user name saved under NAME in the PREF_HSMART preferences that
 * HomeFragment also uses, the installed version name, and a switch-user row. That row calls
 * App.switchUser and then opens LoginActivity.
 */
package com.pririren.hsmart.home.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.core.App;
import com.pririren.hsmart.home.ui.activity.LoginActivity;
import com.pririren.hsmart.home.ui.fragment.base.MainFragment;

public class PersonalFragment extends MainFragment {
	private TextView tvUserName;
	private TextView tvVersion;
	private LinearLayout laySwithUser;
	SharedPreferences mSharedPreferences;
	
	@Override
	protected void variableCreate() {
		this.tvUserName = (TextView) rootView.findViewById(R.id.tvUserName);
		this.tvVersion = (TextView) rootView.findViewById(R.id.tv_version);
		this.laySwithUser = (LinearLayout) rootView.findViewById(R.id.lay_switch_user);
		// The same PREF_HSMART file that HomeFragment reads and writes.
		this.mSharedPreferences = getActivity().getSharedPreferences("PREF_HSMART", Context.MODE_PRIVATE);
		this.laySwithUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The application object is cast to App, so the app must run with that Application
				// class; switchUser runs before the login screen starts.
				App app = (App) PersonalFragment.this.getActivity().getApplication();
				app.switchUser();
				Intent intent = new Intent(PersonalFragment.this.getActivity(), LoginActivity.class);
				// The current activity is also finished, so back does not return here after
				// switching user.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PersonalFragment.this.startActivity(intent);
				PersonalFragment.this.getActivity().finish();
			}
		});
	}

	@Override
	protected void variableAssignment() {}

	@Override
	protected void refreshUI() {
		// Empty text when no NAME has been stored.
		String username = this.mSharedPreferences.getString("NAME", "");
		this.tvUserName.setText(username);
		this.tvVersion.setText(getVersion());
	}

	@Override
	protected View createLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_personal, container,false);
	}
	
	/**
	 * Returns this app's own versionName, or an empty string when the package lookup throws
	 * NameNotFoundException.
	 */
	public String getVersion() {
		PackageManager manager = getActivity().getPackageManager();
		String version = "";
		try {
			PackageInfo info = manager.getPackageInfo(
					getActivity().getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

}
