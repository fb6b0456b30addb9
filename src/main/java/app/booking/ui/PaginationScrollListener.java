package app.booking.ui;

import app.booking.RideListAdapter;
import app.booking3.EndlessScrollListener;
import app.callbacks2.IssueFetchTask;
import app.editprofile.HelpAndReportBinding;
import app.network2.NetworkClients;
import app.network2.NetworkState;
import app.dorlelor.ChooseRideFragment;
import app.dorlelor.ChooseRideViewModel;
import app.support.issues.ChooseIssueFragment;
import app.support.issues.ChooseIssueViewModel;
import app.support.issues.SupportIssueAdapter;
import api.CheckoutRequests;
import api.ErrorCallback;
import support.subissues.ChooseSubIssueFragment;
import support.subissues.SupportIssueViewModel;
import support.tickets.TicketsFragment;
import support.tickets.TicketsViewModel;

public final class PaginationScrollListener extends EndlessScrollListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    @Override
    public final boolean canLoadMore() {
        switch (kind) {
            case 0:
                return ((SubHelpTopicsViewModel) target).hasDetails;
            case 1:
                return ((TicketsFragment) target).getViewModel().hasNextPage;
            case 2:
                return ((ChooseIssueViewModel) target).hasCategory;
            case 3:
                return ((ChooseRideViewModel) target).hasMorePages;
            default:
                return ((SupportIssueViewModel) target).hasTitle;
        }
    }

    @Override
    public final void loadMore() {
        switch (kind) {
            case 0:
                SubHelpTopicsViewModel subHelpTopicsViewModel = (SubHelpTopicsViewModel) this.target;
                if (subHelpTopicsViewModel.hasDetails) {
                    String str = subHelpTopicsViewModel.description;
                    if (str != null) {
                        subHelpTopicsViewModel.hasDetails = false;
                        RemoteNotificationData notificationData = new RemoteNotificationData(subHelpTopicsViewModel, 0);
                        CheckoutRequests.INSTANCE.getApi();
                        ErrorCallback notificationCallback = new ErrorCallback(1, notificationData, false);
                        NetworkState.enqueueCall(NetworkClients.userService().getHelpTopicsByUrl(str), notificationCallback);
                    }
                    SupportItemAdapter supportItemAdapter = ((SubHelpTopicsFragment) this.owner).adapter;
                    if (supportItemAdapter != null) {
                        supportItemAdapter.hasMorePages = true;
                        return;
                    }
                    return;
                }
                return;
            case 1:
                TicketsFragment ticketsFragment = (TicketsFragment) this.target;
                if (ticketsFragment.getViewModel().hasNextPage) {
                    TicketsViewModel ticketsViewModel = (TicketsViewModel) this.owner;
                    String str2 = ticketsViewModel.nextPageToken;
                    if (str2 != null) {
                        ticketsViewModel.hasNextPage = false;
                        IssueFetchTask callback = new IssueFetchTask(ticketsViewModel, 10);
                        CheckoutRequests.INSTANCE.getApi();
                        ErrorCallback ticketsCallback = new ErrorCallback(callback, 4, '\u0000');
                        NetworkState.enqueueCall(NetworkClients.userService().getSupportTicketsByUrl(str2), ticketsCallback);
                    }
                    SupportItemAdapter supportItemAdapter2 = ticketsFragment.adapter;
                    if (supportItemAdapter2 != null) {
                        supportItemAdapter2.hasMorePages = true;
                        supportItemAdapter2.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ChooseIssueViewModel chooseIssueViewModel = (ChooseIssueViewModel) this.target;
                if (chooseIssueViewModel.hasCategory) {
                    String str3 = chooseIssueViewModel.categoryName;
                    if (str3 != null) {
                        chooseIssueViewModel.hasCategory = false;
                        CheckoutRequests.INSTANCE.fetchFromUrl(str3, new IssueFetchTask(chooseIssueViewModel, 14));
                    }
                    SupportIssueAdapter supportIssueAdapter = ((ChooseIssueFragment) this.owner).adapter;
                    if (supportIssueAdapter != null) {
                        supportIssueAdapter.setHasMorePage(true);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ChooseRideViewModel chooseRideViewModel = (ChooseRideViewModel) this.target;
                if (chooseRideViewModel.hasMorePages) {
                    String str4 = chooseRideViewModel.nextPageToken;
                    if (str4 != null) {
                        chooseRideViewModel.hasMorePages = false;
                        Object synchronizedLazy = CheckoutRequests.INSTANCE.getApi();
                        IssueFetchTask rideTask = new IssueFetchTask(chooseRideViewModel, 13);
                        CheckoutRequests.INSTANCE.getApi();
                        ErrorCallback ridesCallback = new ErrorCallback(rideTask, 6, 0);
                        NetworkState.enqueueCall(NetworkClients.userService().getBookingHistoryByUrl(str4, "for_complaints"), ridesCallback);
                    }
                    RideListAdapter rideListAdapter = ((ChooseRideFragment) this.owner).adapter;
                    if (rideListAdapter != null) {
                        rideListAdapter.setHasMorePage(true);
                        return;
                    }
                    return;
                }
                return;
            default:
                SupportIssueViewModel supportIssueViewModel = (SupportIssueViewModel) this.target;
                if (supportIssueViewModel.hasTitle) {
                    String str5 = supportIssueViewModel.categoryTitle;
                    if (str5 != null) {
                        supportIssueViewModel.hasTitle = false;
                        CheckoutRequests.INSTANCE.fetchFromUrl(str5, new IssueFetchTask(supportIssueViewModel, 14));
                    }
                    SupportIssueAdapter supportIssueAdapter2 = ((ChooseSubIssueFragment) this.owner).adapter;
                    if (supportIssueAdapter2 != null) {
                        supportIssueAdapter2.setHasMorePage(true);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public PaginationScrollListener(int kind, Object target, Object owner) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }
}
