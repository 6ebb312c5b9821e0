/*
 * Lists consents as rows of title, text and check box, keeping each Consents object's selected
 * flag in step with its box. Each change is written to the model first and then reported to the
 * listener. The getters later read those flags to build the answers: the selected consents, or one
 * "true" or "false" pair per consent keyed by profile field or by consent id. The three result
 * lists belong to the adapter and are rebuilt on every call, so an earlier result held by a caller
 * is overwritten.
 */
package com.belravel.lfp.onboarding.termsandconditions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.onboarding.data.Consents;

import java.util.ArrayList;
import java.util.List;

import uk.co.spurs.official.R;

/**
 * A {@link RecyclerView.Adapter} that shows each open consent with a check box; every tick is
 * reported to the listener so the screen can enable its continue button.
 */
public class TermsAndConditionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told after each check box change, with the new checked state.
     */
    public interface onButtonStateChangedListener {
        void onCheckBoxClick(boolean isChecked);
    }

    /**
     * Held as given; selections are written straight into these Consents objects.
     */
    private List<Consents> consentList;
    private Context mContext;
    private onButtonStateChangedListener mListener;
    private List<Consents> selectedConsentsList;
    private ArrayList<KeyValuePair> legalConsentOptins;
    private ArrayList<KeyValuePair> legalConsentIdOptins;

    public TermsAndConditionsAdapter(List<Consents> consents, Context context, onButtonStateChangedListener listener) {
        consentList = consents;
        mContext = context;
        mListener = listener;
        selectedConsentsList = new ArrayList<>();
        legalConsentOptins = new ArrayList<>();
        legalConsentIdOptins = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_optional_consent_item, parent, false);
        return new ConsentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Consents consent = consentList.get(position);
        ConsentViewHolder consentViewHolder = (ConsentViewHolder) holder;
        consentViewHolder.mConsentTitleView.setText(consent.getConsentTitle());
        consentViewHolder.mConsentTextView.setText(consent.getText());

        // The listener is cleared before the state is set, so a recycled row does not report the
        // new row's initial state as a click.
        consentViewHolder.mSelectBox.setOnCheckedChangeListener(null);
        // The box is driven from the model, so a row scrolled back into view shows the consent's
        // stored choice.
        consentViewHolder.mSelectBox.setChecked(consent.isSelected());
        consentViewHolder.mSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                consent.setSelected(isChecked);
                if (mListener != null) {
                    // Only the changed box's new state is passed; to know whether any consent is
                    // still selected, the listener has to look at getSelectedConsents.
                    mListener.onCheckBoxClick(isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return consentList == null ? 0 : consentList.size();
    }

    /**
     * Reuses one list, which is cleared on each call.
     */
    public List<Consents> getSelectedConsents() {
        selectedConsentsList.clear();
        // Keeps list order; e.g. consents [A selected, B not, C selected] give [A, C].
        for (Consents consent : consentList) {
            if (consent.isSelected()) {
                selectedConsentsList.add(consent);
            }
        }
        return selectedConsentsList;
    }

    /**
     * Every listed consent keyed by its profile field, as "true" or "false".
     */
    public ArrayList<KeyValuePair> getLegalConsentOptins() {
        legalConsentOptins.clear();
        for (Consents consent : consentList) {
            // Unselected consents are included as "false", so the pairs cover every listed consent
            // in list order.
            legalConsentOptins.add(new KeyValuePair(consent.getProfileField(), consent.isSelected() ? "true" : "false"));
        }
        return legalConsentOptins;
    }

    /**
     * Every listed consent keyed by its consent id, as "true" or "false".
     */
    public ArrayList<KeyValuePair> getLegalConsentIdOptins() {
        legalConsentIdOptins.clear();
        for (Consents consent : consentList) {
            // Same order and values as getLegalConsentOptins, only keyed by id.
            legalConsentIdOptins.add(new KeyValuePair(consent.getId(), consent.isSelected() ? "true" : "false"));
        }
        return legalConsentIdOptins;
    }

    class ConsentViewHolder extends RecyclerView.ViewHolder {

        TextView mConsentTitleView, mConsentTextView;
        CheckBox mSelectBox;

        ConsentViewHolder(View itemView) {
            super(itemView);
            mConsentTitleView = itemView.findViewById(R.id.lfp_optional_consent_title);
            mConsentTextView = itemView.findViewById(R.id.lfp_optional_consent_text);
            mSelectBox = itemView.findViewById(R.id.lfp_optional_consent_checkbox);
        }
    }
}
