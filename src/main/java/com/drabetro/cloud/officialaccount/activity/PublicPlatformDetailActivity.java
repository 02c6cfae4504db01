package com.drabetro.cloud.officialaccount.activity;

import android.app.Activity;

/**
 * A platform account's page; opened with the extra "accountid"
 */
public class PublicPlatformDetailActivity extends Activity {
}
