package unnamed

/**
 * The kind (DailyCard.cardType) of the card the home tab shows.
 */
class CardTypeEvent(val cardType: Int)
