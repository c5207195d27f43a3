/*
 * Binds deposit card groups and their cards to an expandable list. Group headers show the title
 * and card count, and child rows show the name and number, with a check mark on the card whose id
 * equals selectedId. Tapping a card reports its id and its group's id to the ICardListView, and a
 * preset groupPosition makes the header at that position expand when it is bound. setView and
 * setContext must be called before the list is shown and tapped, because the holders and the click
 * handler use both.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatDrawableManager;

import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.utils.expandable.ExpandableGroup;
import ru.wellalix.restart.waiter.utils.expandable.ExpandableRecyclerViewAdapter;

class CardListAdapter extends ExpandableRecyclerViewAdapter<CardListViewHolder, CardViewHolder> {
    private static final int NOT_SELECTED = -1;
    private Context context;
    private String selectedId;
    private ICardListView fragmentView;
    /**
     * Holds NOT_SELECTED (-1) until setGroupPosition is called; after that, the header bound at
     * this flat position expands.
     */
    private int groupPosition = NOT_SELECTED;

    CardListAdapter(List<? extends ExpandableGroup> groups, String selectedId) {
        super(groups);
        this.selectedId = selectedId;

    }

    void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public void setContext(Context mContext) {
        this.context = mContext;
    }

    public void setView(ICardListView mainView) {
        this.fragmentView = mainView;
    }

    @Override
    public CardListViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_card, parent, false);
        // Header holders take the adapter's context in their constructor, so setContext must run
        // before the first header is created.
        return new CardListViewHolder(view, context);
    }

    @Override
    public CardViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(CardViewHolder holder, final int flatPosition, final ExpandableGroup group, int childIndex) {
        final Card card = ((CardType) group).getItems().get(childIndex);
        holder.setTitle(card.getName());
        holder.setCard(card.getNumber());
        // Clears any check mark first, because a recycled holder may still show the mark from an
        // earlier card.
        holder.selected(null, context);
        holder.getItemLayout().setOnClickListener(view -> {
            // The row is made unclickable before the selection is reported, so later taps on it
            // are ignored.
            view.setClickable(false);
            fragmentView.cardSelected(card.getId(), group.getId());
        });
        // Only the card whose id matches the preselected id gets the check icon.
        if (card.getId().equals(selectedId))
            holder.selected(AppCompatDrawableManager.get().getDrawable(context, R.drawable.ic_done), context);
    }

    @Override
    public void onBindGroupViewHolder(CardListViewHolder holder, int flatPosition, final ExpandableGroup group) {
        holder.setTitle(group.getTitle());
        holder.setNum(group.getItemCount());
        // With the default NOT_SELECTED, no header is expanded during binding.
        if (groupPosition != NOT_SELECTED && (flatPosition == groupPosition))
            holder.expand();
    }
}
