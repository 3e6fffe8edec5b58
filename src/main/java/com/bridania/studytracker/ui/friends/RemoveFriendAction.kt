package com.bridania.studytracker.ui.friends

internal class RemoveFriendAction(
    private val viewModel: FriendsViewModel,
    private val fws: FriendWithStats,
) : () -> Unit {
    override fun invoke() {
        viewModel.removeFriend(fws.friend)
    }
}
