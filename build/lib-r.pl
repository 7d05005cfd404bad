#!/usr/bin/perl
# Writes each library package's R.java from the library's R.txt, with the ids of the final table.
# Usage: lib-r.pl <final R.txt> <out dir> <package=R.txt>...
use strict; use warnings;
my ($final, $out, @libs) = @ARGV;
my %id;
open my $fh, '<', $final or die "$final: $!";
while (<$fh>) { chomp; my ($t, $type, $name, $v) = split / /, $_, 4; $id{"$type $name"} = [$t, $v]; }
close $fh;
my %done;
for my $lib (@libs) {
  my ($pkg, $txt) = split /=/, $lib, 2;
  next if $pkg eq 'com.dorvoza' || $done{$pkg}++;
  my %types;
  open my $in, '<', $txt or die "$txt: $!";
  while (<$in>) {
    chomp; my ($t, $type, $name) = split / /, $_, 4;
    my $f = $id{"$type $name"} or next;
    push @{$types{$type}}, "    public static final $f->[0] $name = $f->[1];\n";
  }
  close $in;
  (my $dir = $pkg) =~ s{\.}{/}g;
  $dir = "$out/$dir";
  system('mkdir', '-p', $dir);
  open my $o, '>', "$dir/R.java" or die "$dir/R.java: $!";
  print $o "package $pkg;\n\npublic final class R {\n";
  for my $type (sort keys %types) {
    print $o "  public static final class $type {\n", @{$types{$type}}, "  }\n";
  }
  print $o "}\n";
  close $o;
}
