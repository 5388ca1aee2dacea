/*
 * Thanks screen with a back button and links that open Instagram profiles and, for a simplified
 * Chinese locale, a Weibo page. onCreate inflates the layout, finds the link views and attaches
 * their click handlers. Each handler must be attached after its view field is assigned. The
 * Instagram links try the installed app first and fall back to a general view intent that any
 * handler, such as a browser, can open.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import java.util.Locale;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.share.ShareUtil;

public class ThanksActivity extends FragmentActivityTemplate {

    static final String TAG = "SettingActivity";

    public void initView() {
        // Back only finishes this screen and sets no result.
        FrameLayout btnBack = (FrameLayout) findViewById(R.id.top_back_thanks);
        btnBack.setOnClickListener(new BtnBackOnClickListener());
    }

    class BtnBackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            finish();
        }
    }

    /**
     * Builds a language tag from the default locale and adds a region only for Chinese and
     * Portuguese. The country is lowercased so "CN" matches "cn": zh/TW gives "zh-TW", zh/HK stays
     * "zh", and en/US gives "en".
     */
    private String getLanguageEnv() {
        Locale l = Locale.getDefault();
        String language = l.getLanguage();// 返回当前语言代码
        String country = l.getCountry().toLowerCase();
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            }
        } else if ("pt".equals(language)) {
            if ("br".equals(country)) {
                language = "pt-BR";
            } else if ("pt".equals(country)) {
                language = "pt-PT";
            }
        }
        return language;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    View weiboView;

    TextView instagramTextView;
    TableRow tr_rate;
    TableRow tr_follow;

    /**
     * Needs instagramTextView to be found already, as onCreate does before calling this.
     */
    public void initInstagramTextView() {
        instagramTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the app is present, the intent is bound to its package so the profile opens
                // there.
                if (ShareUtil.isInstagramInstalled(ThanksActivity.this)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/example_photographer"));
                        intent.setPackage("com.instagram.android");
                        ThanksActivity.this.startActivity(intent);
                    }catch (Exception e){
                        Uri uri = Uri.parse("http://instagram.com/example_photographer");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        ThanksActivity.this.startActivity(intent);
                    }
                } else {
                    Uri uri = Uri.parse("http://instagram.com/example_photographer");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ThanksActivity.this.startActivity(intent);
                }
            }
        });
    }

    View vTopBack;
    ImageView imgAutoSave;

    /**
     * Needs weiboView to be found already; onCreate calls this only for the zh-CN locale.
     */
    public void initWeibaoTextView(){

        weiboView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://weibo.com/u/1000000000");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ThanksActivity.this.startActivity(intent);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        initView();
        instagramTextView = (TextView) findViewById(R.id.translated_name);
        weiboView = findViewById(R.id.sgweibao_layout);
        initInstagramTextView();

        String lanage = getLanguageEnv();
        // The Weibo link is shown and made clickable only for zh-CN; other locales keep whatever
        // visibility the layout gives it.
        if(lanage!=null&&lanage.trim().equals("zh-CN")) {
            weiboView.setVisibility(View.VISIBLE);
            initWeibaoTextView();
        }

        findViewById(R.id.aurona_ins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same app-first pattern with an unbound-intent fallback as the other
                // Instagram link, but for a second profile.
                if (ShareUtil.isInstagramInstalled(ThanksActivity.this)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://instagram.com/example_studio/"));
                        intent.setPackage("com.instagram.android");
                        ThanksActivity.this.startActivity(intent);
                    }catch (Exception e){
                        Uri uri = Uri.parse("https://instagram.com/example_studio/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        ThanksActivity.this.startActivity(intent);
                    }
                } else {
                    Uri uri = Uri.parse("https://instagram.com/example_studio/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ThanksActivity.this.startActivity(intent);
                }
            }
        });
    }

}
