package unnamed

/**
 * Asks the home tab for the next page of cards.
 */
class RefreshEvent
