/*
 * Shows the sections of a FindTicketOptions object in a GridView and toggles their selection on
 * tap, with position 0 acting as an exclusive entry that clears every other choice. onCreateView
 * inflates the layout and drops the adapter, so the next onResume builds a fresh one for the new
 * view. onResume picks the options object, either the ChangeTicketFilterOptionsActivity's copy or
 * the singleton, then builds or refreshes the grid. Clicks change the Section objects in place,
 * write the list back and rebuild the adapter items.
 */
package com.belrelia.sdk.ui.fragments.marketplace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.Section;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.adapters.SectionGridAdapter;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.ChangeTicketFilterOptionsActivity;

import java.util.List;

/**
 *
 * @deprecated
 *
 */

@Deprecated
public class FindTicketsSectionsSelectionFragment extends Fragment
{
    private View view;
    private FindTicketOptions ticketOptions;

    private GridView sectionGrid;
    private SectionGridAdapter sectionGridAdapter;

    public static FindTicketsSectionsSelectionFragment newInstance()
    {
        return new FindTicketsSectionsSelectionFragment();
    }

    public FindTicketsSectionsSelectionFragment() {}

    /**
     * The adapter is built once per view; later resumes only refresh its items from the current sections.
     */
    private void setUpSectionsGrid(View view)
    {
        if (sectionGridAdapter == null)
        {
            // The grid is looked up only on the first call for each view and reused later.
            sectionGrid = (GridView) view.findViewById(R.id.gridview);
            sectionGridAdapter = new SectionGridAdapter
                    (
                            SectionGridAdapter.getAdapterItemList(ticketOptions.getSections()),
                            getActivity()
                    );
            sectionGrid.setAdapter(sectionGridAdapter);
            sectionGrid.setOnItemClickListener(sectionGridOnItemClickListener);
        }
        else
        {
            // sectionGrid is set whenever the adapter was built, so this only refreshes the items
            // for the current view.
            if (sectionGrid != null)
                sectionGridAdapter.setAdapterItemList(SectionGridAdapter.getAdapterItemList(ticketOptions.getSections()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.axs_fragment_find_tickets_sections_selection, container, false);
        // Forces setUpSectionsGrid to look up the grid in this newly inflated view instead of
        // reusing references to the old one.
        sectionGridAdapter = null;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ticketOptions = getActivity() instanceof ChangeTicketFilterOptionsActivity ?
                ((ChangeTicketFilterOptionsActivity)getActivity()).getTicketOptions() :
                FindTicketOptions.getInstance();
        setUpSectionsGrid(view);
    }

    final AdapterView.OnItemClickListener sectionGridOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            List<Section> sections = ticketOptions.getSections();

            // The position is used directly as an index into getSections(). With four sections,
            // tapping 0 gives [on, off, off, off]; tapping 2 then gives [off, off, on, off], and
            // tapping 2 again gives [off, off, off, off].
            if (position == 0)
            {
                sections.get(0).setIsSelected(true);

                for (int i = 1; i < sections.size(); i++)
                    sections.get(i).setIsSelected(false);
            }
            else
            {
                sections.get(0).setIsSelected(false);

                Section section = sections.get(position);
                section.setIsSelected(!section.getIsSelected());
            }

            // The adapter items are rebuilt from the updated sections so the grid shows the new
            // flags.
            ticketOptions.setSections(sections);

            sectionGridAdapter.setAdapterItemList(SectionGridAdapter.getAdapterItemList(ticketOptions.getSections()));
        }
    };
}
