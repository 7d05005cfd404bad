/*
 * Binds a list of Actioncolumns to editable rows, choosing a text field, a grid of check boxes or
 * a two-button radio group from each column's type, and writes every user edit straight back into
 * the same Actioncolumns objects. Rows are recycled through a ViewHolder tag, so each bind resets
 * visibility and listeners before attaching new ones bound to the current item. Radio rows also
 * push board and partnership flags into the shared Session, and the partnership flag changes the
 * wording stored for change-item check boxes. save() hands the edited list to the Session's group,
 * and checkIsEmpty() reports whether every column holds a value.
 */
package com.dorvoza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.model.Actioncolumns;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.view.EditCancel;
import com.dorvoza.view.FixGridLayout;

import java.util.List;

public class BackLogActionItemAdapter extends BaseAdapter {
	private Context mContext;
	protected LayoutInflater inflater;
	private List<Actioncolumns> mList;
	private Session mSession;
	/**
	 * checkBoxChecked is overwritten by every check box listener in every row, so it only holds
	 * the most recent toggle.
	 */
	boolean checkBoxChecked, otherFlag;
	/**
	 * Reused by each check box bind; the loop and the default value read it within the same bind,
	 * before another row can overwrite it.
	 */
	String[] split = null;

	public BackLogActionItemAdapter(Context context, List<Actioncolumns> list) {
		super();
		this.mContext = context;
		mSession=Session.getInstance(mContext);
		inflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter shows zero rows instead of failing.
		return getListSize(mList);
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the views of item_action; watcher keeps the TextWatcher now attached to edittext so
	 * the next bind of this row can detach it.
	 */
	private class ViewHolder {
		EditCancel edittext;
		View rg_ll,change_ll;
		RadioButton radio1, radio2;
		RadioGroup radio;
		TextView tv_rg;
		private FixGridLayout change_layout;
		TextWatcher watcher;

		public ViewHolder(View view) {
			this.edittext = (EditCancel) view.findViewById(R.id.et_neirong);
			this.rg_ll = view.findViewById(R.id.rg_ll);
			this.change_ll = view.findViewById(R.id.change_ll);
			this.change_layout = (FixGridLayout) view.findViewById(R.id.change_layout);
			// Sets the grid's cell size before any check boxes are added to it.
			this.change_layout.setmCellHeight(60);
			this.change_layout.setmCellWidth(300);
			this.tv_rg = (TextView) view.findViewById(R.id.tv_rg);
			this.radio = (RadioGroup) view.findViewById(R.id.radio);
			this.radio1 = (RadioButton) view.findViewById(R.id.radio1);
			this.radio2 = (RadioButton) view.findViewById(R.id.radio2);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_action, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Actioncolumns a = mList.get(position);
		if (a != null) {
			if ("text".equals(a.getColumntype()) || "decimal".equals(a.getColumntype())) {
				holder.edittext.setVisibility(View.VISIBLE);
				holder.rg_ll.setVisibility(View.GONE);
				holder.change_ll.setVisibility(View.GONE);
				// Must run before setText below, because setText fires any attached watcher and
				// would write this item's text into the item the row showed before.
				holder.edittext.removeTextChangedListener(holder.watcher);
				// Re-enabled on every text bind because the "分局" case disables the field and a
				// recycled row may still carry that state.
				holder.edittext.setEnabled(true);
				holder.edittext.setFocusable(true);
				holder.edittext.setFocusableInTouchMode(true);
				holder.edittext.setText(a.getColumnvalue());
				Log.i("a.getColumnname()==", a.getColumnname());
				// A switch on a String throws NullPointerException when getColumnname() returns
				// null.
				switch (a.getColumnname()) {
					case "公司名称":
						holder.edittext.setHint(a.getColumnname());
						Drawable drawable = mContext.getResources().getDrawable(R.drawable.cops);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						holder.edittext.setCompoundDrawables(drawable, null, null, null);
						holder.edittext.setCompoundDrawablePadding(10);
						break;
					case "统一社会信用代码":
						holder.edittext.setHint(a.getColumnname());
						Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.dm);
						drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
						holder.edittext.setCompoundDrawables(drawable1, null, null, null);
						holder.edittext.setCompoundDrawablePadding(10);
						break;
					case "注册资本":
						holder.edittext.setHint(a.getColumnname() + "(万元)");
						Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.zb);
						drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
						holder.edittext.setCompoundDrawables(drawable2, null, null, null);
						holder.edittext.setCompoundDrawablePadding(10);
						break;
					case "出资额":
					case "成员出资总额":
						holder.edittext.setHint(a.getColumnname() + "(万元)");
						break;
					case "分局":
						// The field is locked, and both its text and the stored value come from
						// Config.BASE_DISTRICT keyed by the session district, so any earlier value
						// is replaced on each bind.
						holder.edittext.setHint(Config.BASE_DISTRICT.get(mSession.getDistrict()));
						holder.edittext.setEnabled(false);
						holder.edittext.setFocusable(false);
						holder.edittext.setText(Config.BASE_DISTRICT.get(mSession.getDistrict()));
						a.setColumnvalue(Config.BASE_DISTRICT.get(mSession.getDistrict()));
						break;
					default:
						holder.edittext.setHint(a.getColumnname());
				}
				// A "CompanyType" column is hidden even though it is bound like text, so its
				// stored value stays as it is unless changed elsewhere.
				if ("CompanyType".equals(a.getColumncode())) {
					holder.edittext.setVisibility(View.GONE);
				}
				// The previous watcher is removed above, so a recycled row only writes into the
				// item it shows now.
				holder.watcher = new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					// Stores the trimmed text on each edit, so typing "  abc " leaves "abc" in the
					// column.
					public void afterTextChanged(Editable s) {
						a.setColumnvalue(s.toString().trim());
					}

				};
				holder.edittext.addTextChangedListener(holder.watcher);
			} else if ("checkbox".equals(a.getColumntype())) {
				holder.edittext.setVisibility(View.GONE);
				holder.rg_ll.setVisibility(View.GONE);
				holder.change_ll.setVisibility(View.VISIBLE);
				holder.change_layout.removeAllViews();
				if (!TextUtils.isEmpty(a.getColumntypevalues())) {
					split = a.getColumntypevalues().split(",");
					// Boxes are only built for two or more options; a single option or empty type
					// values leaves the grid empty and the stored value untouched.
					if (split.length > 1) {
						// Decided once before the loop, because the listeners attached in the loop
						// change the stored value.
						final boolean restore = !TextUtils.isEmpty(a.getColumnvalue());
						for (int i = 0; i < split.length; i++) {
							CheckBox box = new CheckBox(mContext);
							box.setText(split[i]);
							// A row without a value starts with the first option checked; otherwise
							// the options already in the value are checked again.
							if (restore ? isOptionSelected(a.getColumnvalue(), split[i]) : i == 0)
								box.setChecked(true);
							// The stored value is a comma-terminated list: with "A," checking B
							// gives "A,B," and unchecking A then gives "B,". The listener is
							// attached after setChecked above, so the initial check does not
							// append anything.
							box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									checkBoxChecked = isChecked;
									String columnvalue = buttonView.getText().toString();

									// partnerships use their own wording for these change items
									if ("1".compareTo(mSession.getIsPartnership()) == 0) {
										a.setColumnvalue(a.getColumnvalue().replace("人员变更,", "合伙人变更,"));
										a.setColumnvalue(a.getColumnvalue().replace("股权变更,", "出资额变更,"));
										switch (columnvalue) {
											case "股权变更":
												columnvalue = "出资额变更";
												break;
											case "人员变更":
												columnvalue = "合伙人变更";
												break;
										}
									}
									if (isChecked) {
										a.setColumnvalue(a.getColumnvalue() + columnvalue + ",");
									} else {
										a.setColumnvalue(a.getColumnvalue().replace(columnvalue + ",", ""));
									}
								}
							});
							// Boxes are appended to the row's grid, which is cleared above on every
							// bind.
							holder.change_layout.addView(box);
						}
						// Matches the stored value to the first box checked above; options "X,Y"
						// store "X,".
						if (!restore)
							a.setColumnvalue(split[0] + ",");
					}
				}

			} else if ("radio".equals(a.getColumntype())) {
				// Radio rows show the stored value, starting on the second button with value "0"
				// when nothing was chosen yet.
				holder.radio.setOnCheckedChangeListener(null);
				if (TextUtils.isEmpty(a.getColumnvalue()))
					a.setColumnvalue("0");
				// A value of "1" checks radio1 and any other value, including the default "0",
				// checks radio2.
				holder.radio1.setChecked("1".equals(a.getColumnvalue()));
				holder.radio2.setChecked(!"1".equals(a.getColumnvalue()));
				// Captured so the listener can tell which button was checked without holding the
				// holder.
				final int radio1Id = holder.radio1.getId();
				switch (a.getColumncode()) {

					case "IsBoard":
					case "IsSupervisoryBoard":
						holder.edittext.setVisibility(View.GONE);
						holder.change_ll.setVisibility(View.GONE);
						holder.rg_ll.setVisibility(View.VISIBLE);
						holder.tv_rg.setText(a.getColumnname());

						// Only the matching board flag is set in the session from this row's value.
						if ("IsBoard".equals(a.getColumncode())) {
							// Runs on every bind, so the session flag follows the stored value
							// even when the user never taps.
							mSession.setIsCreateDongshi(a.getColumnvalue());
						} else {
							mSession.setIsCreateJianshi(a.getColumnvalue());
						}

						// The listener is set after the check state, so setting it above does not
						// fire it.
						holder.radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								// Any checked id other than radio1's counts as "0".
								if (radio1Id == checkedId) {
									a.setColumnvalue("1");
								} else {
									a.setColumnvalue("0");
								}
								if ("IsBoard".equals(a.getColumncode())) {
									mSession.setIsCreateDongshi(a.getColumnvalue());
								} else if ("IsSupervisoryBoard".equals(a.getColumncode())) {
									mSession.setIsCreateJianshi(a.getColumnvalue());
								}
							}
						});
						break;
					case "IsPartnership":
						holder.edittext.setVisibility(View.GONE);
						holder.change_ll.setVisibility(View.GONE);
						holder.rg_ll.setVisibility(View.VISIBLE);
						holder.tv_rg.setText(a.getColumnname());
						// Unlike the board rows, this row only updates the session partnership
						// flag when the user changes it, not on bind.
						holder.radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								if (radio1Id == checkedId) {
									a.setColumnvalue("1");
								} else {
									a.setColumnvalue("0");
								}
								if ("IsPartnership".compareToIgnoreCase(a.getColumncode()) == 0) {
									mSession.setIsPartnership(a.getColumnvalue());
									// rewrite the wording of the first ChangeItem column to match
									for (Actioncolumns t : mList) {
										// Only the first ChangeItem column is rewritten: with
										// value "1" "人员变更," becomes "合伙人变更," and "股权变更," becomes
										// "出资额变更,"; with "0" the rewrite goes back the other way.
										if ("ChangeItem".compareToIgnoreCase(t.getColumncode().trim()) == 0) {
											if ("1".compareToIgnoreCase(a.getColumnvalue().trim()) == 0) {
												t.setColumnvalue(t.getColumnvalue().replace("人员变更,", "合伙人变更,"));
												t.setColumnvalue(t.getColumnvalue().replace("股权变更,", "出资额变更,"));
											} else {
												t.setColumnvalue(t.getColumnvalue().replace("合伙人变更,", "人员变更,"));
												t.setColumnvalue(t.getColumnvalue().replace("出资额变更,", "股权变更,"));
											}
											break;
										}
									}
								}
							}
						});
						break;
					default:
						break;
				}
			}

		}
		return convertView;
	}
	/**
	 * Puts this adapter's list, holding the objects edited in the rows, into the session's group
	 * and stores the group again; nothing is saved when the session has no group.
	 */
	public void save() {
		Session s=Session.getInstance(mContext);
		Actiongroup group =s.getGroup();
		if(group!=null) {
			group.setColumns(mList);
			s.setGroup(group);
		}
	}
	/**
	 * Returns false at the first column whose trimmed value is empty and true otherwise, so true
	 * means every column is filled; an empty list gives true.
	 */
	public boolean checkIsEmpty(){
        for(Actioncolumns a : mList) {
			if ((TextUtils.isEmpty(a.getColumnvalue().trim()))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks whether option is one of the comma-separated entries in value; under partnership
	 * "股权变更" also matches a stored "出资额变更" and "人员变更" matches "合伙人变更", so a box restores as
	 * checked after the wording was rewritten.
	 */
	private boolean isOptionSelected(String value, String option) {
		boolean partnership = "1".equals(mSession.getIsPartnership());
		for (String v : value.split(",")) {
			if (v.equals(option) || (partnership && (("股权变更".equals(option) && "出资额变更".equals(v))
					|| ("人员变更".equals(option) && "合伙人变更".equals(v))))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shared by getCount so a null list behaves like an empty one.
	 */
	private int getListSize(List<Actioncolumns> list) {
		if (list == null || list.size() == 0) {
			return 0;
		}
		return list.size();
	}
}
