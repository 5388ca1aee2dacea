/*
 * Shows a fixed notice screen: it inflates the declaration layout, makes the back control close
 * the screen, and fills the content text with one of two hard-coded notices chosen by the device's
 * language.
 */
package com.miribex.PhotoFeeling.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.activity.FragmentActivityTemplate;

public class Declaration extends FragmentActivityTemplate {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.declaration);

        // The back view only finishes this activity, and nothing is returned to the caller.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the language code is compared, so every Chinese locale, whatever its region, gets
        // the Chinese text, and every other language falls to the English text.
        String language = getResources().getConfiguration().locale.getLanguage();

        TextView et = (TextView) findViewById(R.id.content);
        if (language.equals("zh")) {
            et.setText("为了回报大家对lidow的喜爱，我们将不定期组织活动，让lidow更加流行，同时帮助各位lidower在社交网络更受欢迎。这些活动包括但不限于：展示大家对lidow的评价、分享大家用lidow处理的图片、宣传大家的社交网络账号。欢迎大家积极参与活动。\n如果大家介意我们使用个人的信息，请联系我们删除。\n该活动最终解释权，归lidow出品公司所有。");
        } else {
            et.setText("In order to return everyone's love for lidow，we will organize regular activities to make lidow be more popular，and help each lidower to be star in SNS.These activities include, but are not limited to：show the review for lidow，share photo edited by lidow，campaign the sns account。Welcome everyone to participate in the activities.\nIf you would mind we use your personal information, please contact us to delete.\nThe final interpretation of the activity right, owned by lidow production company.");
        }
    }

}
