package com.bridania.studytracker.ui.friends

import com.bridania.studytracker.data.FriendRequest

internal class AcceptRequestAction(
    private val viewModel: FriendsViewModel,
    private val request: FriendRequest,
) : () -> Unit {
    override fun invoke() {
        viewModel.acceptRequest(request)
    }
}
