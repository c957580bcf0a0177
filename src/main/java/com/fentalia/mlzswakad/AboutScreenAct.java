/*
 * Shows a fixed about-us text: onCreate inflates the layout, looks up its text view and fills it
 * with an inline HTML string rendered through Html.fromHtml. No network access or saved state is
 * involved.
 */
package com.fentalia.mlzswakad;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

public class AboutScreenAct extends AppCompatActivity {

	TextView aboutContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_screen);
		aboutContent=(TextView) findViewById(R.id.aboutTxt);
		// Html.fromHtml turns the markup into styled text for the TextView and drops tags it does
		// not support, such as the doctype, instead of showing them.
		aboutContent.setText(Html.fromHtml("<!DOCTYPE html><html><head></head><body><h3>About Us :</h3><p>At Sunrise Valley School our vision is to nurture, develop, and enable today’s children as tomorrow’s leaders.</p><p>A dedicated scheme of structured learning every year, combined with a regular, frequent, systematic regime of workshops, seminars and knowledge sharing sessions by subject matter experts and field specialists, empower the Sunrise Valley School to become premium-quality facilitators. Our training mechanism is designed to arm teachers with practical and effective techniques, which are easy to incorporate with children.</p></p></body></html>"));
	}

}
