/*
 * Shows and edits the call block list held in the static AppConstants.favorites and stored through
 * MainActivity.appHelper under AppConstants.blocklistKey. onResume reloads that list from storage,
 * switches between the empty and list layouts, and refreshes BlockAdapter, which reads its rows
 * from the same static list. AddBlockDialog takes a 10-digit number, prefixes it with +91, appends
 * it when it is not already present and saves the whole list. A row's remove button deletes that
 * entry by position after a confirmation and saves again. The contact button opens ContactActivity
 * with the extra block=1, either at once or after an interstitial from MobileNumberLocator closes
 * or fails to load.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.mobile.number.lookup.location.phone.MobileNumberLocator;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.model.BlockedNumber;
import com.mobile.number.lookup.location.phone.model.CodeEntry;
import com.mobile.number.lookup.location.phone.share.AppConstants;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.simple.SimpleDialog;

/**
 * onResume, the dialog's save, a row removal and every row bind all apply one rule: an empty list
 * shows emptyLayout and hides listLayout, and any other size does the reverse.
 */
public class CallBlockActivity extends AppCompatActivity {

    BlockAdapter blockAdapter;
    AddBlockDialog addDialog;
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    LinearLayout listLayout;
    ImageView addButton, contactButton;
    TextView noBlockText;


    /**
     * Feeds the dialog's spinner. It is read only in the dialog's onCreate, which runs on the
     * first show(), so entries added after that are not listed.
     */
    private List<CodeEntry> countryCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_block);
        // Runs after setContentView because it looks up adView1 in this layout. Before that call
        // the lookup finds nothing, and the exception is only printed.
        loadBannerAd(this);


        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        addButton = (ImageView) findViewById(R.id.iv_add);
        contactButton = (ImageView) findViewById(R.id.iv_contact);
        listLayout = (LinearLayout) findViewById(R.id.listdata);
        emptyLayout = (LinearLayout) findViewById(R.id.nolistadata);

        noBlockText = (TextView) findViewById(R.id.noblock);


        // The dialog is built once and reused. Its views are created on its first show(), so
        // fields such as numberInput stay null until then.
        addDialog = new AddBlockDialog(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_blocklist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The list passed here is stored, but the adapter reads AppConstants.favorites on every
        // call, so it follows the field when onResume assigns a new list to it.
        blockAdapter = new BlockAdapter(this, AppConstants.favorites);
        recyclerView.setAdapter(blockAdapter);


        // The save path calls cancel(), so this listener also runs after a save, not only on back
        // press. Touches outside the dialog do not cancel it.
        addDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                blockAdapter.notifyDataSetChanged();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addDialog.show();

            }
        });


        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When showAd() returns false, contacts open here at once. Otherwise the listener
                // below opens them once the interstitial either closes or fails to load.
                if (!MobileNumberLocator.getInstance().showAd()) {

                    Intent intent = new Intent(CallBlockActivity.this, ContactActivity.class);
                    intent.putExtra("block", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                } else {

                    // Contacts open when the ad closes or fails to load. On close, the listener is
                    // detached and the ad references are cleared before initAds() prepares a new
                    // one.
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().initAds();

                            Intent intent = new Intent(CallBlockActivity.this, ContactActivity.class);
                            intent.putExtra("block", 1);
                            startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Intent intent = new Intent(CallBlockActivity.this, ContactActivity.class);
                            intent.putExtra("block", 1);
                            startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);

                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }

            }
        });


    }

    /**
     * A load failure hides the banner, and onAdLoaded() shows it. Any exception, such as a missing
     * adView, is printed so onCreate carries on.
     */
    public void loadBannerAd(Activity activity) {
        try {
            final AdView adView = (AdView) activity.findViewById(R.id.adView1);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667")
                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("A24ACB97247D448813F8616E37E3A9CE")
                    .addTestDevice("80FE82E54A5345A0149826592B8A65D3")
                    .addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA")
                    .addTestDevice("779EC4F3CB632D60951C1ABC18FFD264")
                    .addTestDevice("0D9AB84EFB9488EA9B734D7EB299C713")
                    .addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("53AFC2F0E0A397087B0816738E2FF0A6")
                    .addTestDevice("8A9F02BC1EDB4C5EBE1D0C21ADC07C48")
                    .addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC")
                    .addTestDevice("352ED2EAD3D5CE9C4F268E60A6A03646")
                    .addTestDevice("663766D025507419DFE37130505DEFA4")
                    .addTestDevice("EC2076EE7F44D56594D251B96C936EB3")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120")
                    .addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("2D66CEF6187B5B1B0AFA72279ABA0CD1")
                    .addTestDevice("A1053AC92A2A952E30004D024C5A583E")
                    .addTestDevice("73681F769B58860A2D0AAB86C5E3B871")
                    .addTestDevice("118ACA476E4240B54B9224381C73DE1E")
                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("B9827720706462FDAB696DDAA6DB1AC0")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120")
                    .addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("AF1CC97F042DF7D33D88F1EE0902EB59")
                    .addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("E7AA6692BB5ED34C2E01ED09A0C3CE54")
                    .addTestDevice("80FE82E54A5345A0149826592B8A65D3")
                    .addTestDevice("D4C5954CC7FDFFAB296DE4E04FA3D929")
                    .addTestDevice("D672CE925C9A3BDC5FBC21E325F4D59B")
                    .addTestDevice("1B97DF63CEAB6B39ABA88848A39DEC69")
                    .addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5")
                    .addTestDevice("0EB34ABA3257336C86BF948CFCA9E12E")
                    .addTestDevice("EE9EC05E6A496AD0AF05E00AC583762C")
                    .addTestDevice("6F9F979F067D25E2A946EA3CCAC9184A")
                    .addTestDevice("4121DD0F68CBA386B103F0485C64A9FD")
                    .addTestDevice("23d96d5880dc83b8631ae6718f35b3d6")
                    .addTestDevice("516A20CE956B54E84DA83D660E86288D")
                    .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE")
                    .build();
            // Whether the banner is visible depends only on the listener's load result; the
            // layout's initial visibility holds until one arrives.
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {


                    super.onAdFailedToLoad(i);
                    Log.e("onadfaild", "onadfaild");
                    adView.setVisibility(View.GONE);


                }

                @Override
                public void onAdLeftApplication() {


                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {


                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("onadload", "onadload");
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Prepares a new interstitial when none is ready, so one can be ready by the time the
        // contact button is pressed.
        if (!MobileNumberLocator.getInstance().isAdReady()) {
            MobileNumberLocator.getInstance().initAds();
        }
        // Replaces the static list with the stored copy on every resume, so the screen shows what
        // was last saved under blocklistKey, including changes made while another screen was in
        // front.
        AppConstants.favorites = MainActivity.appHelper.getFavorites(AppConstants.blocklistKey);

        if (AppConstants.favorites.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }

        Log.e("block", String.valueOf(AppConstants.favorites.size()));
        // Rows are rebuilt from the list just loaded, because the adapter reads the static field
        // and not the list it was given.
        blockAdapter.refreshList();
    }

    /**
     * Each save and cancel clears numberInput, so the reused dialog always opens empty.
     */
    public class AddBlockDialog extends Dialog {

        Context context;
        MaterialSpinner countrySpinner;
        EditText numberInput;
        LinearLayout saveButton;
        LinearLayout cancelButton;

        List<String> countryItems = new ArrayList<>();
        InputFilter digitFilter;
        /**
         * Characters refused as the first character typed into an empty field. The string begins
         * with 0, so a number cannot start with 0; later characters are checked only by the digit
         * rule in the filter.
         */
        String invalidChars = "0\u03c0!\u0178\u0152\u0153~`\u20ac@\\\"$%^&*()_#-+=|\\\\ \\';:,.?/<>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";


        public AddBlockDialog(Context context) {
            super(context);
            this.context = context;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // Must come before setContentView, because Android rejects window features requested
            // after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_addblock);
            setCanceledOnTouchOutside(false);
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 90% of AppConstants.sessionCount and the height is 35% of
            // AppConstants.launchCount, both in pixels. For example, 1080 and 1920 give a window
            // of 972 by 672.
            this.getWindow().setLayout((int) ((double) AppConstants.sessionCount * 0.90), (int) ((double) AppConstants.launchCount * 0.35));

            countrySpinner = (MaterialSpinner) findViewById(R.id.spiner);
            numberInput = (EditText) findViewById(R.id.ednumber);
            saveButton = (LinearLayout) findViewById(R.id.block);
            cancelButton = (LinearLayout) findViewById(R.id.block_cancel);


            // On an empty field a listed symbol is rejected; otherwise the first typed character must be a digit
            digitFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {
                    // Returning this empty string drops the insertion. Returning null at the end
                    // keeps the change as it is.
                    String digit = "";
                    // The current text of the view is checked rather than dest, so the
                    // leading-character rule applies only while the field is empty.
                    if (numberInput.getText().length() == 0) {
                        for (int i = start; i < end; i++) {
                            // Only the leading character counts: a later 0 is part of the number.
                            if (invalidChars.contains("" + source.charAt(start))) {
                                digit = "";
                                return digit;
                            }
                        }
                    }

                    // When start equals end the change is a deletion, which falls through to
                    // return null and is allowed.
                    if (start < end) {
                        // Every character of the insertion is tested. The insertion is kept only
                        // if all of them are digits.
                        for (int i = start; i < end; i++) {
                            // One non-digit rejects the whole insertion. Pasting "98a" inserts
                            // nothing, while "987" is kept.
                            if (!Character.isDigit(source.charAt(i))) return digit;
                        }
                        return source;
                    }
                    return null;
                }

            };

            // The digit filter runs before the length filter. A pasted run of digits therefore
            // passes the first filter and is then cut to whatever fits within 10 characters,
            // rather than refused.
            numberInput.setFilters(new InputFilter[]{digitFilter,
                    new InputFilter.LengthFilter(10)});
            if (countryCodes.size() > 0) {
                for (int i = 0; i < countryCodes.size(); i++) {
                    CodeEntry entry = countryCodes.get(i);
                    // Each entry reads "+<code> <name>", for example code 1 with name X gives "+1
                    // X". The chosen entry is not read when saving, because the save handler
                    // always prefixes +91.
                    String code = "+" + entry.getCode() + " " + entry.getName();
                    countryItems.add(code);
                }

            }
            countrySpinner.setItems(countryItems);

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("number",numberInput.getText().toString());
                    String code = numberInput.getText().toString();
                    try {

                        // An empty field shows a toast and the dialog stays open.
                        if (code.isEmpty()) {
                            Toast.makeText(CallBlockActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only an exact length of 10 is saved. The length filter stops input
                            // at 10, so any shorter number reaches the else branch; 9 digits, for
                            // example, shows "Please enter 10 digit".
                            if (code.length() == 10) {


                                BlockedNumber number = new BlockedNumber();
                                number.setName("");
                                // The number is stored with its prefix, so 1234567890 is saved as
                                // "+911234567890". The duplicate check below compares the same
                                // prefixed form.
                                number.setNumber("+91" + numberInput.getText().toString());
                                Boolean isuniq = true;




                                // A linear scan over the whole list that stops at the first exact
                                // string match. On an empty list the loop does not run, and isuniq
                                // stays true.
                                for (int i = 0; i < AppConstants.favorites.size(); i++) {

                                    if (("+91" + numberInput.getText().toString()).equals(AppConstants.favorites.get(i).getNumber())) {

                                        isuniq = false;


                                        break;
                                    } else
                                        isuniq = true;


                                }

                                if (isuniq == true) {
                                    AppConstants.favorites.add(number);
                                } else {
                                    Toast.makeText(CallBlockActivity.this, "Already Blocked", Toast.LENGTH_SHORT).show();

                                }


                                // The list is saved whether or not a number was added; after a
                                // duplicate it is saved unchanged.
                                MainActivity.appHelper.saveFavorites(AppConstants.blocklistKey, AppConstants.favorites);

                                Log.e("block", String.valueOf(AppConstants.favorites.size()));
                                if (AppConstants.favorites.size() == 0) {


                                    emptyLayout.setVisibility(View.VISIBLE);
                                    listLayout.setVisibility(View.GONE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                    listLayout.setVisibility(View.VISIBLE);
                                }
                                blockAdapter.refreshList();
                                numberInput.setText("");
                                // cancel() dismisses the dialog and fires the activity's
                                // OnCancelListener, which notifies the adapter. The dismiss() that
                                // follows has no further effect on a dialog that is already
                                // dismissed.
                                cancel();
                                dismiss();
                            } else {
                                Toast.makeText(CallBlockActivity.this, "Please enter 10 digit", Toast.LENGTH_SHORT).show();

                            }


                        }
                    } catch (Exception ex) {
                        // Any failure while saving is logged together with the list size, and the
                        // dialog stays open with its text intact.
                        ex.printStackTrace();
                        Log.e("block2",String.valueOf(AppConstants.favorites.size())+"gggg"+ex);
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss() alone does not fire the OnCancelListener, so the list is refreshed
                    // here directly.
                    dismiss();
                    blockAdapter.refreshList();
                    numberInput.setText("");
                }
            });
        }

    }

    /**
     * The row count and row contents come from AppConstants.favorites, not from the stored
     * blockedNumbers, so rows show whatever list that field holds when a row is bound.
     */
    public class BlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<BlockedNumber> blockedNumbers;

        Context context;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBlockHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBlock((BlockViewHolder) holder, position);
        }


        public BlockAdapter(Context context, List<BlockedNumber> blockedNumbers) {
            this.blockedNumbers = blockedNumbers;
            this.context = context;
        }

        public BlockViewHolder createBlockHolder(ViewGroup parent, int viewType) {
            BlockViewHolder holder;

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blick_list_item, parent, false);
            holder = new BlockViewHolder(view);
            return holder;
        }

        public void bindBlock(final BlockViewHolder holder, final int position) {

            Log.e("block", String.valueOf(AppConstants.favorites.size()));
            // Every bind also reapplies the empty/list layout switch, so the layouts match the
            // list even when it is changed from outside this activity.
            if (AppConstants.favorites.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
            }
            BlockedNumber blockedNumber = AppConstants.favorites.get(position);
            Log.e("log", blockedNumber.getNumber());

            // The label is the name when it is non-null and not empty, and the number otherwise.
            // Entries added by the dialog have the name "", so they show their number.
            if (blockedNumber.getName() != null) {
                if (blockedNumber.getName().equalsIgnoreCase("")) {
                    holder.nameText.setText(blockedNumber.getNumber());
                } else {
                    holder.nameText.setText(blockedNumber.getName());

                }

            } else {
                holder.nameText.setText(blockedNumber.getNumber());

            }


            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final SimpleDialog dialog = new SimpleDialog(CallBlockActivity.this);
                    dialog.setMessage("Are you sure want to unblock number?");
                    dialog.setPositiveButton("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The position was captured when the row was bound.
                            // notifyDataSetChanged rebinds the rows, so their listeners capture
                            // positions in the shortened list.
                            AppConstants.favorites.remove(position);
                            notifyDataSetChanged();
                            // Saves after the removal, so storage matches the list shown.
                            MainActivity.appHelper.saveFavorites(AppConstants.blocklistKey, AppConstants.favorites);


                            if (AppConstants.favorites.size() == 0) {


                                emptyLayout.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                listLayout.setVisibility(View.VISIBLE);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("No", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();


                }
            });
        }


        @Override
        public int getItemCount() {
            // Read from the static list on every call, which keeps the count equal to the list
            // used in bindBlock.
            return AppConstants.favorites.size();
        }


        public void refreshList() {
            notifyDataSetChanged();
        }

        public class BlockViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public Button removeButton;

            public BlockViewHolder(View view) {
                super(view);


                nameText = (TextView) view.findViewById(R.id.id_name);
                removeButton = (Button) view.findViewById(R.id.id_btn_remove);
            }
        }

    }


}
