package com.ixlevio.fastag

class FastagController
