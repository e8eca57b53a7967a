/*
 * Lets the user type a line of text and style it, previewing it live in the static mainText view.
 * Fonts come from AppPaths.fontFiles and palette colours from AppPaths.colorHexValues, and a
 * seek-bar picker gives free colour choice. The style and colour tabs switch between the font grid
 * and the colour panel. Save returns result code 102 with the preview's current colour, its text
 * and the last font index.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.AppPaths;

public class TextEditing extends AppCompatActivity implements View.OnClickListener, ColorAdapter.OnColorSelectedListener, FontAdapter.OnFontClickListener {
	RecyclerView colorsRecyclerView, fontsRecyclerView;
	/**
	 * These are static, so each onCreate overwrites them with the newest instance's views. Every
	 * listener in this class writes its changes to mainText.
	 */
	public static TextView mainText,colorText;
	EditText editText;

	DisplayMetrics displayMetrics;
	RelativeLayout textLayout, styleLayout, colorLayout, recycleLayout;
	LinearLayout colorPanel;
	SeekBarColorPicker colorPicker;
	TextView saveButton;
	/**
	 * Index into AppPaths.fontFiles of the last font tapped. It stays 0 if no font is tapped, and
	 * 0 is then returned as the font.
	 */
	private int fontIndex;
	private Toolbar toolbar;
	private ImageView backButton;

	@Override
	public void onColorSelected(int position) {
		// position indexes AppPaths.colorHexValues. Color.parseColor throws
		// IllegalArgumentException if that entry is not a valid colour string.
		mainText.setTextColor(Color.parseColor(AppPaths.colorHexValues[position]));
	}

	@Override
	public void onFontSelected(int position) {
		// The typeface is loaded from assets/fonts/ on every tap. The preview updates before
		// fontIndex is stored.
		mainText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppPaths.fontFiles[position]));
		fontIndex = position;
	}

	/**
	 * This relies on editText, which is only assigned in onCreate.
	 */
	public void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.editText.getWindowToken(),
				0);
	}

	@Override
	public void onClick(View v) {
		// Only the style tab, the colour tab and save use this listener; the back button has its
		// own.
		switch (v.getId()) {

		case R.id.style_layout:
			colorLayout.setSelected(false);
			styleLayout.setSelected(true);
			colorPanel.setVisibility(View.GONE);
			recycleLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.color_layout:
			hideKeyboard();
			styleLayout.setSelected(false);
			colorLayout.setSelected(true);
			recycleLayout.setVisibility(View.GONE);
			colorPanel.setVisibility(View.VISIBLE);
			break;
		case R.id.save:
			// Any non-empty input passes this check, including whitespace only.
			if (editText.getText().toString().length() > 0) {
				Intent i = new Intent();
				i.putExtra("text", true);
				// The colour is read from the preview rather than stored separately, so it
				// reflects whichever of the palette or the seek-bar picker was used last.
				i.putExtra("text_color", mainText.getCurrentTextColor());
				// The text is taken from mainText, which the text watcher keeps equal to editText.
				i.putExtra("text_str", mainText.getText().toString());
				i.putExtra("text_font", fontIndex);
				setResult(102, i);
				finish();
			} else {
				Toast.makeText(this, "Please Enter Text...", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FEATURE_NO_TITLE must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.textediting);
	
		
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		textLayout = (RelativeLayout) findViewById(R.id.text_layout);
		recycleLayout = (RelativeLayout) findViewById(R.id.recycle_layout);
		colorPanel = (LinearLayout) findViewById(R.id.color_layout2);
		mainText = (TextView) findViewById(R.id.main_text);

		colorPicker=(SeekBarColorPicker)findViewById(R.id.seekBarColorPicker);
		colorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.ColorChangedListener() {
			@Override
			public void onColorChangeStopped(int color) {

			}

			@Override
			public void onColorChangeStarted(int color) {

			}

			@Override
			public void onColorChanged(int color) {
				// Picker changes go straight to the preview and override any palette colour. The
				// start and stop callbacks do nothing.
				mainText.setTextColor(color);
			}
		});



		ViewGroup.LayoutParams params = textLayout.getLayoutParams();
		// The preview area's height is 40% of the screen width; for example, a 1080 px wide screen
		// gives 432 px.
		params.height = (int) (displayMetrics.widthPixels * 0.4d);
		styleLayout = (RelativeLayout) findViewById(R.id.style_layout);
		colorLayout = (RelativeLayout) findViewById(R.id.color_layout);
		colorText = (TextView)findViewById(R.id.color_text);

		styleLayout.setOnClickListener(this);
		colorLayout.setOnClickListener(this);

		fontsRecyclerView = (RecyclerView) findViewById(R.id.fonts_recyclerview);
		colorsRecyclerView = (RecyclerView) findViewById(R.id.colors_recycler);
		fontsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		colorsRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
		fontsRecyclerView.setAdapter(new FontAdapter(this, AppPaths.fontFiles, 0));
		colorsRecyclerView.setAdapter(new ColorAdapter(this, AppPaths.colorHexValues, 0));
		// The style tab starts out marked selected.
		styleLayout.setSelected(true);
		editText = (EditText) findViewById(R.id.edit_text);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit copies the whole field into the preview, not just the changed range.
				mainText.setText(editText.getText().toString());
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		this.saveButton = (TextView) findViewById(R.id.save);
		this.saveButton.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The toolbar's up button.
		if (menuItem.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Even after handling home, this still passes the item to the superclass and returns its
		// answer.
		return super.onOptionsItemSelected(menuItem);
	}
}
