/*
 * Grid adapter that binds each slide item to a cell and toggles its selection on tap, keeping a
 * selected-item list and a counter in step and refusing taps past the slide's maximum. The
 * constructor turns the preselected id strings into matching Item objects. getSelectedItems hands
 * back the list only when the slide's minimum is met. Selection state lives in the adapter, and
 * each cell's overlay selected flag mirrors it when the cell is bound.
 */
package com.belravel.nba.mobile.personalization.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.data.Item;
import com.belravel.nba.mobile.accounts.data.Slide;
import com.belravel.nba.mobileapp.databinding.LayoutSsoPersonalizationCellBinding;

import java.util.ArrayList;
import java.util.List;

public class SSOPersonalizationRecyclerViewAdapter extends RecyclerView.Adapter<SSOPersonalizationRecyclerViewAdapter.ViewHolder>
{
    private List<Item> items;
    private List<Item> selectedItems;

    private int minSelections;
    private int maxSelections;

    private int currentSelections;

    public SSOPersonalizationRecyclerViewAdapter(Slide slide, List<String> selectedItems)
    {
        // Do this once during construction
        this.items = slide.getItems();
        this.selectedItems = new ArrayList<>();
        // Ids that match no item are dropped, and a duplicated id adds its item twice. For
        // example, items A(1) and B(2) with ids ["2","5"] give [B].
        for (Item item : this.items)
            for (String id : selectedItems)
                if(item.getId().equals(id))
                    this.selectedItems.add(item);

        // Starts equal to the list size and is then changed one step at a time on each tap, in
        // step with adds and removes.
        currentSelections = SSOPersonalizationRecyclerViewAdapter.this.selectedItems.size();

        maxSelections = slide.getMaximumSelections();
        minSelections = slide.getMinimumSelections();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutSsoPersonalizationCellBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_sso_personalization_cell, parent, false);

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        Item item = items.get(position);
        holder.binding.setItem(item);

        // Recycled holders still show the previous item's overlay, so the state is reset from the
        // list on every bind.
        if (this.selectedItems.contains(item))
        {
            holder.binding.personalizationIconOverlay.setSelected(true);
            holder.binding.personalizationIconOverlay.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.binding.personalizationIconOverlay.setSelected(false);
            holder.binding.personalizationIconOverlay.setVisibility(View.GONE);
        }

        holder.binding.getRoot().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A tap reads the current state from the overlay flag, which the bind just synced
                // with the list.
                if (!holder.binding.personalizationIconOverlay.isSelected())
                {
                    // With a maximum of 3 and 3 already chosen, 4 > 3 so the tap is refused with a
                    // toast. Deselecting has no lower bound here; the minimum is checked only in
                    // getSelectedItems.
                    if ((currentSelections + 1) <= maxSelections)
                    {
                        holder.binding.personalizationIconOverlay.setSelected(true);
                        currentSelections += 1;

                        holder.binding.personalizationIconOverlay.setVisibility(View.VISIBLE);
                        selectedItems.add(holder.binding.getItem());
                    }
                    else
                    {
                        Toast.makeText(holder.itemView.getContext(), "Already at the max number of items selected", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    currentSelections -= 1;

                    holder.binding.personalizationIconOverlay.setSelected(false);
                    holder.binding.personalizationIconOverlay.setVisibility(View.GONE);
                    // Removes the first entry equal to the bound item.
                    selectedItems.remove(holder.binding.getItem());
                }


            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A slide without items gives an empty grid.
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the adapter's own live list, not a copy, or null below the minimum. For example,
     * with a minimum of 2 and one item selected, it returns null.
     */
    public List<Item> getSelectedItems()
    {
        if (selectedItems.size() < minSelections)
        {
            return null;
        }
        return selectedItems;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        LayoutSsoPersonalizationCellBinding binding;

        public ViewHolder(LayoutSsoPersonalizationCellBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
