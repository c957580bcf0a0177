/*
 * Shows a fixed help text: onCreate inflates the layout, finds its text view and fills it with an
 * inline HTML step-by-step guide rendered through Html.fromHtml.
 */
package com.fentalia.mlzswakad;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

public class HelpUsAct extends AppCompatActivity {

	TextView helpContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_us);
		helpContent=(TextView) findViewById(R.id.helpTxt);
		// The whole guide lives in this one string, so any change to the help text goes here.
		// Html.fromHtml renders only the tags it supports; the leading space and the doctype are
		// part of the markup it receives.
		helpContent.setText(Html.fromHtml(" <!DOCTYPE html><html><head></head><body><h3>Help:</h3><ul><br><br><li>Step 1 : Download our Android application from Playstore</li><br><br><li>Step 2 : Open the application once it get successfully installed & please enter your child's unique Student ID in the Text Box and just click submit button(You can also check the 'Remember me' option before clicking Submit to avoid entering Student ID next time you open the application)</li><br><br><li>Step 3 : Portal with Academic profile Opens Up</li><br><br><li>Step 4 : In case you enter wrong Student ID , please click on Login with Different Account Option and enter the correct ID and Submit Again.</li></ul><p>Note : You only receive the Unique Student ID through SMS.</p><p>In case of any assistance with this application / Request of Student ID / any kind of technical support you can get in touch with Acme Learning team over +91 - 5555 01 0 100</p></body></html> "));
	}

}
