/*
 * Declares EditProfileFragment and EditProfileViewModel as empty classes without any members.
 */
package com.ixlevio.user.profile.edit

class EditProfileFragment
class EditProfileViewModel
