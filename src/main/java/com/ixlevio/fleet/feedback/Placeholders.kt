package com.ixlevio.fleet.feedback

class FeedbackController
