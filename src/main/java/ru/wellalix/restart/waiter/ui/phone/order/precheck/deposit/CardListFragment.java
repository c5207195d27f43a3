/*
 * Screen that lists deposit cards grouped by type and then returns to the payment screen. After
 * the view is created, it reads the preselected card id from the arguments, sets up the activity
 * toolbar and the list, and asks CardListPresenter for data. The presenter calls showData, which
 * builds the adapter and opens the group that holds the selected card. Both selecting a card and
 * pressing back end in backToPayFragment, which posts an exit event and swaps PayFragment into the
 * precheck container.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.pay.PayFragment;

public class CardListFragment extends BaseFragment implements ICardListView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    CardListAdapter adapter;
    private CardListPresenter presenter;
    private Unbinder unbinder;
    private String selectedId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so this onCreate, and the
        // presenter it creates, are not run again at that point.
        setRetainInstance(true);
        presenter = new CardListPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_card, container, false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments to be set; the id decides which card is checked and which group is
        // opened.
        selectedId = getArguments().getString("selectedId");
        // Replaces the toolbar bound from this fragment's layout with the activity's toolbar of
        // the same id, so the title and back arrow go on the activity's bar.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(getActivity(), R.drawable.vector_arrow_back));
        toolbar.setNavigationOnClickListener(view1 -> onBackPressed());
        toolbar.setTitle(R.string.title_card_list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The view must be set before getData, because getData calls showData on it right away.
        presenter.setView(this);
        presenter.getData();
    }

    @Override
    public void showData(List<CardType> list) {
        // Context and view are set on the adapter before it is attached, since its holders and
        // click handler need them.
        adapter = new CardListAdapter(list, selectedId);
        adapter.setView(this);
        adapter.setContext(getContext());
        mRecyclerView.setAdapter(adapter);
        // With an empty id, no group is opened. Otherwise the group is located; for example,
        // id_210 lies in the second group, so position 1 is stored and onGroupClick is called for
        // it.
        if (!selectedId.equals("")) {
            int groupPosition = presenter.openSelectedGroup(list, selectedId);
            adapter.setGroupPosition(groupPosition);
            adapter.onGroupClick(groupPosition);
        }
    }

    @Override
    public void cardSelected(String id, String groupTitle) {
        presenter.cardSelected(id, groupTitle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        // Acts only if a fragment tagged with this class's name is present in the activity's
        // fragment manager.
        Fragment curFragment = getActivity().getSupportFragmentManager().findFragmentByTag(CardListFragment.class.getName());
        if (curFragment != null) backToPayFragment();
    }

    @Override
    public void backToPayFragment() {
        // Posts EventCardExit before the transaction. After a card is picked, this follows the
        // EventCardSelected post, so listeners receive both events in that order.
        presenter.exitFragment();
        // Reuses the PayFragment already registered under its class name if one exists, otherwise
        // creates a new one; in both cases it replaces the precheck container under that tag.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName());
        if (fragment == null)
            fragment = new PayFragment();
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fadein_and_right, R.anim.exit_to_right).replace(R.id.precheck_container, fragment, PayFragment.class.getName()).commit();
    }

}
