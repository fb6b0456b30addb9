package com.prinorel.sytenor.launcher_alias

// Name of an <activity-alias> of the launcher in the manifest; the code only uses its class name as the component name.
class RTRepublicLauncherAlias
