/*
 * Declares LanguageResponseModel and UserLanguageModel, both empty classes without members.
 */
package com.ixlevio.language.model

class LanguageResponseModel
class UserLanguageModel
