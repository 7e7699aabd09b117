package com.ixlevio.fleet.overview.cards.adapter

class OverviewCardsAdapter
