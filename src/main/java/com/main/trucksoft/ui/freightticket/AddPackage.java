/*
 * Lets the user enter or change one package's number, kind, description, weight, rate and charge,
 * and returns the values to the calling screen as an activity result. The "tag" extra picks the
 * mode. In edit mode the fields are prefilled from extras, and the list position and opening
 * charge are kept. Whenever weight or rate is typed, the charge field is refilled with their
 * product. Save or delete puts the field values and an "action" key into the shared bundle, sets
 * RESULT_OK and finishes.
 */
package com.main.trucksoft.ui.freightticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.main.trucksoft.R;

public class AddPackage extends Activity implements TextWatcher {

	/**
	 * Created once in onCreate and filled by whichever of delete, add or edit runs. Each of these
	 * finishes the activity, so the bundle carries a single result.
	 */
	Bundle bundle;
	TextView mView_title;
	String st_package, st_kind, st_desc, st_weight, st_rate;

	EditText et_package, et_kind, et_desc, et_weight, et_rate, et_charge;
	Button bt_delete;
	/**
	 * pos stays "add" unless edit mode replaces it with the "pos" extra. st_charge stays "0.0" in
	 * add mode and becomes the old charge that edit() parses.
	 */
	String pos = "add", st_charge = "0.0";
	String st_package_id;
	String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_package);
		findViewById();
		// The watcher is attached only to weight and rate, so setting et_charge inside
		// onTextChanged does not call back into the watcher.
		et_weight.addTextChangedListener(this);
		et_rate.addTextChangedListener(this);
		Intent mIntent = getIntent();
		tag = mIntent.getStringExtra("tag");
		// The intent is expected to carry a "tag" extra. "edit" matches in any letter case, while
		// add mode needs exactly "add". Any other tag leaves the fields empty and the delete
		// button unchanged.
		if (tag.equalsIgnoreCase("edit")) {
			mView_title.setText("Edit Package");
			pos = mIntent.getStringExtra("pos");
			st_package = mIntent.getStringExtra("package");
			st_package_id = mIntent.getStringExtra("package_id");
			et_package.setText(st_package);
			st_kind = mIntent.getStringExtra("kind");
			et_kind.setText(st_kind);
			st_desc = mIntent.getStringExtra("desc");
			et_desc.setText(st_desc);
			// The "weighy" key is read as it stands. add() and edit() return the weight under
			// "s_weighy".
			st_weight = mIntent.getStringExtra("weighy");
			et_weight.setText(st_weight);
			st_rate = mIntent.getStringExtra("rate");
			et_rate.setText(st_rate);
			// This text is the baseline that edit() subtracts from the charge being saved.
			st_charge = mIntent.getStringExtra("charges");
			et_charge.setText(st_charge);
		} else if (tag.equals("add")) {
			// In add mode the delete button is made unclickable and given the activebuttonbase
			// background.
			bt_delete.setClickable(false);
			bt_delete.setBackgroundResource(R.drawable.activebuttonbase);
		}
		bundle = new Bundle();
	}

	private void findViewById() {
		mView_title = (TextView) findViewById(R.id.add_package_tv_title);
		et_package = (EditText) findViewById(R.id.add_package_et_package);
		et_kind = (EditText) findViewById(R.id.add_package_et_kind);
		et_desc = (EditText) findViewById(R.id.add_package_et_desc);
		et_weight = (EditText) findViewById(R.id.add_package_et_weighy);
		et_rate = (EditText) findViewById(R.id.add_package_et_rate);
		et_charge = (EditText) findViewById(R.id.add_package_et_charges);
		bt_delete = (Button) findViewById(R.id.add_package_bt_delete);
	}

	public void onClick(View v) {
		// Dispatches by view id. Save calls add() only when tag equals "add" ignoring case, and
		// calls edit() for any other tag.
		switch (v.getId()) {
		case R.id.add_package_iv_back:
			finish();
			break;
		case R.id.add_package_bt_delete:
			delete();
			break;
		case R.id.add_package_bt_save:
			if (tag.equalsIgnoreCase("add"))
				add();
			else
				edit();
			break;
		default:
			break;
		}
	}

	private void delete() {
		// Delete returns only the action, the position received in edit mode (or "add" otherwise)
		// and the current charge text.
		bundle.putString("action", "delete");
		bundle.putString("pos", pos);
		String s_charge = et_charge.getText().toString().trim();
		bundle.putString("s_charge", s_charge);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Every field is read trimmed, and empty fields go back as empty strings. No position or
	 * package id is sent, unlike edit().
	 */
	private void add() {
		String s_package = et_package.getText().toString().trim();
		String s_kind = et_kind.getText().toString().trim();
		String s_desc = et_desc.getText().toString().trim();
		String s_weight = et_weight.getText().toString().trim();
		String s_rate = et_rate.getText().toString().trim();
		String s_charge = et_charge.getText().toString().trim();
		bundle.putString("action", "add");
		bundle.putString("s_package", s_package);
		bundle.putString("s_kind", s_kind);
		bundle.putString("s_desc", s_desc);
		bundle.putString("s_weighy", s_weight);
		bundle.putString("s_rate", s_rate);
		bundle.putString("s_charge", s_charge);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void edit() {
		String s_package = et_package.getText().toString().trim();
		// The package id is not editable on this screen; it is passed back exactly as it arrived
		// in the "package_id" extra.
		String s_package_id = st_package_id;
		String s_kind = et_kind.getText().toString().trim();
		String s_desc = et_desc.getText().toString().trim();
		String s_weight = et_weight.getText().toString().trim();
		String s_rate = et_rate.getText().toString().trim();
		String s_charge = et_charge.getText().toString().trim();

		// change of the charge against the value the package was opened with
		Double old_charges = 0.0, new_charges = 0.0, diff = 0.0;
		// Parses the opening charge: "0.0" in add mode, or the "charges" extra in edit mode.
		old_charges = Double.valueOf(st_charge);
		// A charge that is no number, such as a lone ".", counts as 0 like an empty one.
		if (s_charge.length() > 0)
			try {
				new_charges = Double.valueOf(s_charge);
			} catch (NumberFormatException e) {
			}

		// For example, a package opened with 50.0 and saved with 62.5 gives a diff of 12.5.
		// Clearing the charge field gives a new charge of 0 and a diff of -50.0.
		diff = (new_charges - old_charges);

		bundle.putString("action", "edit");
		bundle.putString("s_package", s_package);
		bundle.putString("s_package_id", s_package_id);
		bundle.putString("s_kind", s_kind);
		bundle.putString("s_desc", s_desc);
		bundle.putString("s_weighy", s_weight);
		bundle.putString("s_rate", s_rate);
		bundle.putString("s_charge", s_charge);

		bundle.putString("pos", pos);
		// Unlike the other values, which are strings, diff is stored as a double.
		bundle.putDouble("diff", diff);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Fires for edits to both weight and rate. Charge is recomputed only when both hold text, e.g.
	 * 12.5 and 4 give 50.0. It is cleared only when both are empty; with just one empty the last
	 * charge stays, as it does while either holds text that is no number yet, such as a lone ".".
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// charge = weight * rate
		if (et_weight.getText().toString().length() > 0
				&& et_rate.getText().toString().length() > 0) {
			double d_charge = 0.0;
			try {
				d_charge = Double.valueOf(et_weight.getText().toString())
						* Double.valueOf(et_rate.getText().toString());
				// String.valueOf on a double always keeps a decimal part, so 12 and 5 give "60.0",
				// not "60".
				et_charge.setText(String.valueOf(d_charge));
			} catch (NumberFormatException e) {
			}
		} else if (!(et_weight.getText().toString().length() > 0)
				&& !(et_rate.getText().toString().length() > 0)) {
			et_charge.setText("");
		}
	}

}
