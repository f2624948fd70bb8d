// Stand-in for the sign-in library's platform enum (the sign-in service is not rebuilt).
package login

enum class LoginPlatform { GOOGLE }
