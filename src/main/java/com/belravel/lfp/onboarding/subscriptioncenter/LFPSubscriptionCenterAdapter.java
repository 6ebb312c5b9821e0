/*
 * Shows one row per consent with its type, text and a switch, keeping the switch state on each
 * Consents object through setSelected so it survives row recycling and can be read back later. On
 * the first bind of each consent instance, the stored opt-in value for its profile field sets the
 * initial state; after that only the user's toggles change it. The getters walk the consent list
 * in order and rebuild reused lists of opt-ins by profile field, opt-ins by id, or selected
 * consents.
 */
package com.belravel.lfp.onboarding.subscriptioncenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.onboarding.data.Consents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import uk.co.spurs.official.R;

/**
 * A {@link RecyclerView.Adapter} that takes in
 * a list of consents and shows each of them
 * with a switch to opt in or out of a service
 */
public class LFPSubscriptionCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Consents> consentList;
    private List<Consents> requiredConsentsList;
    private List<Consents> selectedConsentsList;
    private Context mContext;
    private ArrayList<KeyValuePair> userOptins;
    private ArrayList<KeyValuePair> legalConsentsOptIns;
    private ArrayList<KeyValuePair> legalConsentIdList;
    /**
     * Identity-based, so consents equal by equals() are still tracked separately; it records which
     * instances already had their stored opt-in applied.
     */
    private final Set<Consents> initialisedConsents = Collections.newSetFromMap(new IdentityHashMap<Consents, Boolean>());

    public LFPSubscriptionCenterAdapter(List<Consents> consents, Context context, ArrayList<KeyValuePair> userOptins){
        consentList = consents;
        mContext = context;
        requiredConsentsList = new ArrayList<>();
        selectedConsentsList = new ArrayList<>();
        legalConsentsOptIns = new ArrayList<>();
        legalConsentIdList = new ArrayList<>();
        // May be null, in which case no stored state is applied and each consent keeps its current
        // selection.
        this.userOptins = userOptins;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.subscription_center_consent_item, parent, false);
        return new SubscriptionConsentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Consents consent = consentList.get(position);

        SubscriptionConsentViewHolder consentViewHolder = (SubscriptionConsentViewHolder) holder;
        consentViewHolder.mConsentTitleView.setText(consent.getConsentType());
        consentViewHolder.mConsentTextView.setText(consent.getText());

        Boolean isConsentGiven = false;

        // add returns true only the first time a given instance is bound, so the loop runs once
        // per consent.
        if (userOptins != null && initialisedConsents.add(consent)) {

            // Selection is set on every pass, so the result is the value of the last pair whose
            // key matches the profile field, or false if none matches; e.g. pairs (news,"true"),
            // (offers,"false") leave a news consent selected. An empty list leaves selection
            // unchanged.
            for (KeyValuePair consentOptin : userOptins) {
                if (consentOptin.getKey().equals(consent.getProfileField())) {
                    // Values must be Strings; anything other than "true", ignoring case, reads as
                    // false.
                    isConsentGiven = Boolean.parseBoolean((String) consentOptin.getValue());
                }
                if (isConsentGiven) {

                    consent.setSelected(true);

                } else {
                    consent.setSelected(false);
                }

            }
        }

        // The stored opt-in state is applied only on the first bind of a consent, so later binds
        // keep any earlier switch toggle on that consent.
        consentViewHolder.mSelectBox.setOnCheckedChangeListener(null);
        // The listener was cleared just above so that setChecked on a recycled row does not fire
        // the previous consent's listener and overwrite its selection.
        if(consent.isSelected()){

            consentViewHolder.mSelectBox.setChecked(true);
            consentViewHolder.mSelectBox.setTag(consentList.get(position));

        } else {

            consentViewHolder.mSelectBox.setChecked(false);

        }


        ((SubscriptionConsentViewHolder) holder).mSelectBox
         .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

         @Override
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

         // Writes the toggle back to the consent object, the only place selection is kept.
         if(isChecked){
         consent.setSelected(true);
         } else {
         consent.setSelected(false);
         }

         }
         });
    }

    @Override
    public int getItemCount() {

        if (consentList.size() == 0){
            return 0;
        } else {
            return consentList.size();
        }
    }

    public ArrayList<KeyValuePair> getLegalConsentsOptIns(){

        // The same list instance is cleared and refilled on each call, so a reference from an
        // earlier call changes too.
        legalConsentsOptIns.clear();

        // One pair per shown consent keyed by profile field, e.g. a selected news consent and an
        // unselected offers consent give (news,"true"), (offers,"false").
        for (Consents userConsent : consentList){

            if (userConsent.isSelected()){

                legalConsentsOptIns.add(new KeyValuePair(userConsent.getProfileField(), "true"));

            } else {

                legalConsentsOptIns.add(new KeyValuePair(userConsent.getProfileField(), "false"));

            }
        }

        return legalConsentsOptIns;

    }

    public ArrayList<KeyValuePair> getLegalConsentIds(){

        legalConsentIdList.clear();

        for (Consents consent : consentList){
            // Required consents are left out; the activity already passes only non-required ones,
            // so in that flow none are dropped.
            if(!Boolean.TRUE.equals(consent.getIsRequired())) {
                if (consent.isSelected()) {

                    legalConsentIdList.add(new KeyValuePair(consent.getId(), "true"));

                } else {

                    legalConsentIdList.add(new KeyValuePair(consent.getId(), "false"));

                }
            }
        }

        return legalConsentIdList;

    }

    public List<Consents> getSelectedConsents(){

        // Also reuses one cleared list, holding selected consents in list order.
        selectedConsentsList.clear();

        for (Consents selectedItem : consentList){
            if (selectedItem.isSelected()){
                selectedConsentsList.add(selectedItem);
            }
        }

        return selectedConsentsList;
    }


    /**
     * Caches the title, text and switch views of one row layout.
     */
    class SubscriptionConsentViewHolder extends RecyclerView.ViewHolder {

        TextView mConsentTitleView, mConsentTextView;
        SwitchCompat mSelectBox;

        public SubscriptionConsentViewHolder(View itemView) {
            super(itemView);

            mConsentTitleView = itemView.findViewById(R.id.subscription_center_consent_title);
            mConsentTextView = itemView.findViewById(R.id.subscription_center_consent_text);
            mSelectBox = itemView.findViewById(R.id.subscription_switch_button);

        }
    }
}
