package com.ixlevio.documents.scanner

class DocumentScanFragment
