package com.ixlevio.documents.models

class Document
class DocumentCount
class DocumentDetail
class DocumentDetailsField
class Template
class TemplateDocument
